/*
 * Looks up the file row's name view in the inflated view and stores it in the holder.
 * findRequiredViewAsType throws, naming the field, if the id is missing or is not a TextView.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the file row; every one is required in its layout.
 */
public class WritePreViewListAdapter$FileViewHolder_ViewBinding<T extends WritePreViewListAdapter.FileViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$FileViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFileNameContent = Utils.findRequiredViewAsType(source, R.id.mFileNameContent, "field 'mFileNameContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFileNameContent = null;

    this.target = null;
  }
}
