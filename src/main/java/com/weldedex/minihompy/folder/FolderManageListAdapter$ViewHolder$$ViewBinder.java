/*
 * Fills the nine view fields of a FolderManageListAdapter$ViewHolder from one folder row's layout.
 * Each id is looked up and cast to the field's declared type, and unbind sets all nine back to
 * null. No listeners are attached here, so any click handling for these views has to be set up
 * outside this binder.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.weldedex.minihompy.R;

public class FolderManageListAdapter$ViewHolder$$ViewBinder<T extends FolderManageListAdapter$ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each pair is a required lookup followed by a cast. A missing id, or a view of the wrong
    // type, stops binding at that point, and the quoted field name appears in the message.
    view = finder.findRequiredView(source, R.id.del_img_view, "field 'delImgView'");
    target.delImgView = finder.castView(view, R.id.del_img_view, "field 'delImgView'");
    view = finder.findRequiredView(source, R.id.icon_img_view, "field 'iconImgView'");
    target.iconImgView = finder.castView(view, R.id.icon_img_view, "field 'iconImgView'");
    view = finder.findRequiredView(source, R.id.folder_name_text_view, "field 'folderNameTxtView'");
    target.folderNameTxtView = finder.castView(view, R.id.folder_name_text_view, "field 'folderNameTxtView'");
    view = finder.findRequiredView(source, R.id.modify_img_view, "field 'modifyImgView'");
    target.modifyImgView = finder.castView(view, R.id.modify_img_view, "field 'modifyImgView'");
    view = finder.findRequiredView(source, R.id.move_img_view, "field 'moveImgView'");
    target.moveImgView = finder.castView(view, R.id.move_img_view, "field 'moveImgView'");
    view = finder.findRequiredView(source, R.id.modify_rlayout, "field 'modifyRlayout'");
    target.modifyRlayout = finder.castView(view, R.id.modify_rlayout, "field 'modifyRlayout'");
    view = finder.findRequiredView(source, R.id.select_img_view, "field 'selectImgView'");
    target.selectImgView = finder.castView(view, R.id.select_img_view, "field 'selectImgView'");
    view = finder.findRequiredView(source, R.id.folder_manage_rlayout, "field 'folderManageRLayout'");
    target.folderManageRLayout = finder.castView(view, R.id.folder_manage_rlayout, "field 'folderManageRLayout'");
    // This uses the same id as the header row's arrow view, so both row layouts carry this id.
    view = finder.findRequiredView(source, R.id.arrow_img_view, "field 'arrowImgView'");
    target.arrowImgView = finder.castView(view, R.id.arrow_img_view, "field 'arrowImgView'");
  }

  /**
   * Clears every field set in bind so the holder stops referencing views from the unbound layout.
   */
  @Override public void unbind(T target) {
    target.delImgView = null;
    target.iconImgView = null;
    target.folderNameTxtView = null;
    target.modifyImgView = null;
    target.moveImgView = null;
    target.modifyRlayout = null;
    target.selectImgView = null;
    target.folderManageRLayout = null;
    target.arrowImgView = null;
  }
}
