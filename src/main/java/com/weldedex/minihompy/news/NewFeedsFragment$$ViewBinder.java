/*
 * Finds the list and empty-state views of a NewFeedsFragment in a source view by id, casts them
 * into its recyclerView and emptyLayout fields, and clears both fields on unbind.
 */
package com.weldedex.minihompy.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class NewFeedsFragment$$ViewBinder<T extends com.weldedex.minihompy.news.NewFeedsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689650, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131689650, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131689872, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, 2131689872, "field 'emptyLayout'");
  }

  /**
   * Runs from ButterKnife.unbind in the fragment's onDestroyView, so the fields stay null until
   * the next bind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
