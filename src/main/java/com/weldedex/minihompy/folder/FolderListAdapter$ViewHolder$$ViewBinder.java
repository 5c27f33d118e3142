/*
 * Binds a folder row holder's layout, folderAuthIconImgView image, name text and count text from
 * the row view, casting each one to its field's type. unbind nulls all four fields, and the row
 * gets no click listener here.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FolderListAdapter$ViewHolder$$ViewBinder<T extends com.weldedex.minihompy.folder.FolderListAdapter$ViewHolder> implements ViewBinder<T> {
  /**
   * Any id missing from the row view makes findRequiredView throw, naming the field in the
   * message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690289, "field 'subFolderRLayout'");
    target.subFolderRLayout = finder.castView(view, 2131690289, "field 'subFolderRLayout'");
    view = finder.findRequiredView(source, 2131690288, "field 'folderAuthIconImgView'");
    target.folderAuthIconImgView = finder.castView(view, 2131690288, "field 'folderAuthIconImgView'");
    view = finder.findRequiredView(source, 2131690290, "field 'subFolderNameTxtView'");
    target.subFolderNameTxtView = finder.castView(view, 2131690290, "field 'subFolderNameTxtView'");
    view = finder.findRequiredView(source, 2131690291, "field 'subFolderCntTxtView'");
    target.subFolderCntTxtView = finder.castView(view, 2131690291, "field 'subFolderCntTxtView'");
  }

  /**
   * Only drops the holder's references; the views keep their state.
   */
  @Override public void unbind(T target) {
    target.subFolderRLayout = null;
    target.folderAuthIconImgView = null;
    target.subFolderNameTxtView = null;
    target.subFolderCntTxtView = null;
  }
}
