/*
 * Binds the sharing dialog's circular menu view into its circleView field by resource id for
 * ButterKnife, and clears that field again on unbind.
 */
package com.weldedex.minihompy.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ShareCircleDialog$$ViewBinder<T extends ShareCircleDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690043, "field 'circleView'");
    target.circleView = finder.castView(view, 2131690043, "field 'circleView'");
  }

  @Override public void unbind(T target) {
    target.circleView = null;
  }
}
