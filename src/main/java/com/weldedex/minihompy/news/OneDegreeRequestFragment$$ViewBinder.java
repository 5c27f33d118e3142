/*
 * Finds the count label, request list, request layout and empty-request layout of a
 * OneDegreeRequestFragment in a source view by id and casts each into the matching field; unbind
 * sets all four back to null.
 */
package com.weldedex.minihompy.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OneDegreeRequestFragment$$ViewBinder<T extends com.weldedex.minihompy.news.OneDegreeRequestFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every view, so each of these ids must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690325, "field 'requestCount'");
    target.requestCount = finder.castView(view, 2131690325, "field 'requestCount'");
    view = finder.findRequiredView(source, 2131690326, "field 'requestListView'");
    target.requestListView = finder.castView(view, 2131690326, "field 'requestListView'");
    view = finder.findRequiredView(source, 2131690324, "field 'requestLayout'");
    target.requestLayout = finder.castView(view, 2131690324, "field 'requestLayout'");
    view = finder.findRequiredView(source, 2131690327, "field 'emptyRequestLayout'");
    target.emptyRequestLayout = finder.castView(view, 2131690327, "field 'emptyRequestLayout'");
  }

  /**
   * Called through ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.requestCount = null;
    target.requestListView = null;
    target.requestLayout = null;
    target.emptyRequestLayout = null;
  }
}
