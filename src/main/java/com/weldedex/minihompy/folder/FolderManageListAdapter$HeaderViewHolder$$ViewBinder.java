/*
 * Copies the header row's three views out of its layout into the fields of a
 * FolderManageListAdapter$HeaderViewHolder, and hooks up the platform-name text so that a tap
 * calls the holder's viewOnClick. Unbind later drops those view references again.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.weldedex.minihompy.R;

public class FolderManageListAdapter$HeaderViewHolder$$ViewBinder<T extends FolderManageListAdapter$HeaderViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both. If the layout lacks this id, binding fails here before any field is set.
    view = finder.findRequiredView(source, R.id.flatform_name_text_view, "field 'flatFormNameTxtView' and method 'viewOnClick'");
    target.flatFormNameTxtView = finder.castView(view, R.id.flatform_name_text_view, "field 'flatFormNameTxtView'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.viewOnClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.parent_folder_name_text_view, "field 'parentFolderNameTxtView'");
    target.parentFolderNameTxtView = finder.castView(view, R.id.parent_folder_name_text_view, "field 'parentFolderNameTxtView'");
    view = finder.findRequiredView(source, R.id.arrow_img_view, "field 'arrowImgView'");
    target.arrowImgView = finder.castView(view, R.id.arrow_img_view, "field 'arrowImgView'");
  }

  /**
   * Only the fields are cleared here. The click listener attached in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.flatFormNameTxtView = null;
    target.parentFolderNameTxtView = null;
    target.arrowImgView = null;
  }
}
