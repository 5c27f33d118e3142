/*
 * Looks up each of the row holder's nine views by id in the row layout and assigns them, cast to
 * the holder's declared types, onto the target. There are no click listeners here, so unbind()
 * only nulls those fields and drops the target. The binding can be cleared just once.
 */
package com.weldedex.minihompy.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderManageListAdapter$ViewHolder_ViewBinding<T extends FolderManageListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FolderManageListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the row layout must contain every one of these ids with a
    // matching view type, or construction fails before the holder is usable.
    target.delImgView = Utils.findRequiredViewAsType(source, R.id.delImgView, "field 'delImgView'", ImageView.class);
    target.iconImgView = Utils.findRequiredViewAsType(source, R.id.iconImgView, "field 'iconImgView'", ImageView.class);
    target.folderNameTxtView = Utils.findRequiredViewAsType(source, R.id.folderNameTxtView, "field 'folderNameTxtView'", TextView.class);
    target.modifyImgView = Utils.findRequiredViewAsType(source, R.id.modifyImgView, "field 'modifyImgView'", ImageView.class);
    target.moveImgView = Utils.findRequiredViewAsType(source, R.id.moveImgView, "field 'moveImgView'", ImageView.class);
    target.modifyRlayout = Utils.findRequiredViewAsType(source, R.id.modifyRlayout, "field 'modifyRlayout'", RelativeLayout.class);
    target.selectImgView = Utils.findRequiredViewAsType(source, R.id.selectImgView, "field 'selectImgView'", ImageView.class);
    target.folderManageRLayout = Utils.findRequiredViewAsType(source, R.id.folderManageRLayout, "field 'folderManageRLayout'", RelativeLayout.class);
    target.arrowImgView = Utils.findRequiredViewAsType(source, R.id.arrowImgView, "field 'arrowImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind() the target is null, so a second call throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.delImgView = null;
    target.iconImgView = null;
    target.folderNameTxtView = null;
    target.modifyImgView = null;
    target.moveImgView = null;
    target.modifyRlayout = null;
    target.selectImgView = null;
    target.folderManageRLayout = null;
    target.arrowImgView = null;

    // Dropping the target last makes later unbind() calls hit the check above.
    this.target = null;
  }
}
