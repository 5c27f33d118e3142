/*
 * Binds the folder-creation dialog's views to its fields. bind looks up the title, edit text,
 * message and two buttons in the source view and casts each one to its field's type. It also gives
 * each button a click listener built from this binder and the target. unbind clears the same five
 * fields, so bind has to run first and unbind only once the views are no longer used.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import unnamed.CancelClickListener2;
import unnamed.ConfirmClickListener2;

public class FolderCreateDialogFragment$$ViewBinder<T extends com.weldedex.minihompy.folder.FolderCreateDialogFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source view, and the quoted text goes
   * into its error message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689570, "field 'title'");
    target.title = finder.castView(view, 2131689570, "field 'title'");
    view = finder.findRequiredView(source, 2131690051, "field 'folderEditText'");
    target.folderEditText = finder.castView(view, 2131690051, "field 'folderEditText'");
    view = finder.findRequiredView(source, 2131690052, "field 'message'");
    target.message = finder.castView(view, 2131690052, "field 'message'");
    view = finder.findRequiredView(source, 2131690053, "field 'nagativeButton' and method 'onButtonClick'");
    target.nagativeButton = finder.castView(view, 2131690053, "field 'nagativeButton'");
    view.setOnClickListener(new CancelClickListener2(this, target));
    view = finder.findRequiredView(source, 2131690054, "field 'positiveButton' and method 'onButtonClick'");
    target.positiveButton = finder.castView(view, 2131690054, "field 'positiveButton'");
    view.setOnClickListener(new ConfirmClickListener2(this, target));
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.folderEditText = null;
    target.message = null;
    target.nagativeButton = null;
    target.positiveButton = null;
  }
}
