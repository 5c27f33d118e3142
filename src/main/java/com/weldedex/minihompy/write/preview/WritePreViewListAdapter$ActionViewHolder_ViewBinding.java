/*
 * Sets the holder's acticon view from the row view when constructed and clears it in unbind, which
 * may run only once.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;

/**
 * Binds the views of the acticon row; every one is required in its layout.
 */
public class WritePreViewListAdapter$ActionViewHolder_ViewBinding<T extends WritePreViewListAdapter.ActionViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$ActionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ActiconInReplyView;
    // the description string names the field in that error.
    target.mActiconView = Utils.findRequiredViewAsType(source, R.id.mActiconView, "field 'mActiconView'", ActiconInReplyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActiconView = null;

    // Setting target to null marks the binding as cleared, so a second unbind throws.
    this.target = null;
  }
}
