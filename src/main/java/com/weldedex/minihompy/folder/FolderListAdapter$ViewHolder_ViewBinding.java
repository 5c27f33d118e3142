/*
 * Fills the four view fields of one FolderListAdapter row holder from the row layout: the
 * clickable container, the icon image, the folder name and the count text. No click listener is
 * set here; FolderListAdapter attaches the row click in onBindViewHolder. unbind nulls the four
 * fields.
 */
package com.weldedex.minihompy.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderListAdapter$ViewHolder_ViewBinding<T extends FolderListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FolderListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or belongs to another view type,
    // so a layout change shows up as soon as a holder is created.
    target.subFolderRLayout = Utils.findRequiredViewAsType(source, R.id.subFolderRLayout, "field 'subFolderRLayout'", RelativeLayout.class);
    target.folderAuthIconImgView = Utils.findRequiredViewAsType(source, R.id.folderAuthIconImgView, "field 'folderAuthIconImgView'", ImageView.class);
    target.subFolderNameTxtView = Utils.findRequiredViewAsType(source, R.id.subFolderNameTxtView, "field 'subFolderNameTxtView'", TextView.class);
    target.subFolderCntTxtView = Utils.findRequiredViewAsType(source, R.id.subFolderCntTxtView, "field 'subFolderCntTxtView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subFolderRLayout = null;
    target.folderAuthIconImgView = null;
    target.subFolderNameTxtView = null;
    target.subFolderCntTxtView = null;

    this.target = null;
  }
}
