/*
 * Looks up the header's title view in the inflated view and stores it in the holder.
 * findRequiredViewAsType throws, naming the field, if the id is missing or is not a TextView.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the header; every one is required in its layout.
 */
public class WritePreViewListAdapter$HeaderViewHolder_ViewBinding<T extends WritePreViewListAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextTitleView = Utils.findRequiredViewAsType(source, R.id.mTextTitleView, "field 'mTextTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice throws, since the first unbind already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTitleView = null;

    this.target = null;
  }
}
