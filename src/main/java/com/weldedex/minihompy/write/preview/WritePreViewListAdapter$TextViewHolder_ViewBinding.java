/*
 * Looks up the text row's content view and stores it in the holder. findRequiredViewAsType throws,
 * naming the field, if the id is missing or is not a TextView.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the text row; every one is required in its layout.
 */
public class WritePreViewListAdapter$TextViewHolder_ViewBinding<T extends WritePreViewListAdapter.TextViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$TextViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.mTextContent, "field 'mTextContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling this twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextContent = null;

    this.target = null;
  }
}
