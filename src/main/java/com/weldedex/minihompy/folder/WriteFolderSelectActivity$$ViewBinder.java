/*
 * Binds the required view to the activity's homeAddBgRlayout field after the parent binder runs,
 * and sends its clicks through a debouncing listener to onTestTextView; unbind clears the field
 * once the parent unbinds.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class WriteFolderSelectActivity$$ViewBinder<T extends com.weldedex.minihompy.folder.WriteFolderSelectActivity> extends com.common.ui.activity.BaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with this description if the view is absent, so the layout must
    // contain the id.
    view = finder.findRequiredView(source, 2131689709, "field 'homeAddBgRlayout' and method 'onTestTextView'");
    target.homeAddBgRlayout = finder.castView(view, 2131689709, "field 'homeAddBgRlayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTestTextView();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.homeAddBgRlayout = null;
  }
}
