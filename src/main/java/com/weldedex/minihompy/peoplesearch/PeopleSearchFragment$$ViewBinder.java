/*
 * On bind, stores the RecyclerView with the list id from the PeopleSearchFragment's inflated view
 * in recyclerView; on unbind sets it back to null.
 */
package com.weldedex.minihompy.peoplesearch;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PeopleSearchFragment$$ViewBinder<T extends PeopleSearchFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689650, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131689650, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
