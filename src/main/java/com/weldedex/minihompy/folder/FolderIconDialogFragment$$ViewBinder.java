/*
 * Binds the icon-picker dialog's title text, recycler view and close button from the source view,
 * casting each one to its field type. The close button gets a click listener built from this
 * binder and the target, and unbind nulls the same three fields.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import unnamed.CloseClickListener;

public class FolderIconDialogFragment$$ViewBinder<T extends com.weldedex.minihompy.folder.FolderIconDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690048, "field 'titleTxtView'");
    target.titleTxtView = finder.castView(view, 2131690048, "field 'titleTxtView'");
    view = finder.findRequiredView(source, 2131689721, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131689721, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131689905, "field 'closeButton' and method 'onCloseButton'");
    target.closeButton = finder.castView(view, 2131689905, "field 'closeButton'");
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  /**
   * Only the fields are cleared; the close button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.titleTxtView = null;
    target.recyclerView = null;
    target.closeButton = null;
  }
}
