/*
 * Looks up the author, write date and tag text views of an option row and stores them in the
 * holder. Any missing id, or one that is not a TextView, makes findRequiredViewAsType throw with
 * the field name.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the option row; every one is required in its layout.
 */
public class WritePreViewListAdapter$OptionViewHolder_ViewBinding<T extends WritePreViewListAdapter.OptionViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$OptionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextAuth = Utils.findRequiredViewAsType(source, R.id.mTextAuth, "field 'mTextAuth'", TextView.class);
    target.mTextWriteDate = Utils.findRequiredViewAsType(source, R.id.mTextWriteDate, "field 'mTextWriteDate'", TextView.class);
    target.mTextTag = Utils.findRequiredViewAsType(source, R.id.mTextTag, "field 'mTextTag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextAuth = null;
    target.mTextWriteDate = null;
    target.mTextTag = null;

    this.target = null;
  }
}
