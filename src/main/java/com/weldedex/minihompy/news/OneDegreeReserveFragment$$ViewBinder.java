/*
 * Finds the count label, reserve list, reserve layout and empty-reserve layout of a
 * OneDegreeReserveFragment in a source view by id and casts each into the matching field; unbind
 * sets all four back to null.
 */
package com.weldedex.minihompy.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OneDegreeReserveFragment$$ViewBinder<T extends com.weldedex.minihompy.news.OneDegreeReserveFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view goes through findRequiredView, so each id must be present in the layout being
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690333, "field 'reserveCount'");
    target.reserveCount = finder.castView(view, 2131690333, "field 'reserveCount'");
    view = finder.findRequiredView(source, 2131690334, "field 'reserveListView'");
    target.reserveListView = finder.castView(view, 2131690334, "field 'reserveListView'");
    view = finder.findRequiredView(source, 2131690332, "field 'reserveLayout'");
    target.reserveLayout = finder.castView(view, 2131690332, "field 'reserveLayout'");
    view = finder.findRequiredView(source, 2131690335, "field 'emptyReserveLayout'");
    target.emptyReserveLayout = finder.castView(view, 2131690335, "field 'emptyReserveLayout'");
  }

  /**
   * Called through ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.reserveCount = null;
    target.reserveListView = null;
    target.reserveLayout = null;
    target.emptyReserveLayout = null;
  }
}
