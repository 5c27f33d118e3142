/*
 * Binds the icon image and the clickable container of one icon grid row to the ListItemViewHolder
 * fields, which MyRecyclerAdapter.onBindViewHolder then fills and wires; unbind clears both.
 */
package com.weldedex.minihompy.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder_ViewBinding<T extends FolderIconDialogFragment.MyRecyclerAdapter.ListItemViewHolder> implements Unbinder {
  protected T target;

  public FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Both views are required, so a row layout lacking either id fails here while the holder is
    // created.
    target.iconImgView = Utils.findRequiredViewAsType(source, R.id.iconImgView, "field 'iconImgView'", ImageView.class);
    target.iconRlayout = Utils.findRequiredViewAsType(source, R.id.iconRlayout, "field 'iconRlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding throws on a second unbind rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconImgView = null;
    target.iconRlayout = null;

    this.target = null;
  }
}
