/*
 * Looks up the photo row's image view and stores it in the holder. findRequiredViewAsType throws,
 * naming the field, if the id is missing or is not an ImageView.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the photo row; every one is required in its layout.
 */
public class WritePreViewListAdapter$PhotoViewHolder_ViewBinding<T extends WritePreViewListAdapter.PhotoViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$PhotoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mContent_Photo = Utils.findRequiredViewAsType(source, R.id.mContent_Photo, "field 'mContent_Photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContent_Photo = null;

    this.target = null;
  }
}
