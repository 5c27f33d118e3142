/*
 * Binds the tab layout and view pager of an UpdateNewsActivity by id, on top of the fields its
 * BaseToolBarActivity binder fills, and clears them again on unbind.
 */
package com.weldedex.minihompy.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.common.ui.activity.BaseToolBarActivity$$ViewBinder;

public class UpdateNewsActivity$$ViewBinder<T extends com.weldedex.minihompy.news.UpdateNewsActivity> extends BaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the toolbar activity's own fields are set before these two.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131689726, "field 'newsTabLayout'");
    target.newsTabLayout = finder.castView(view, 2131689726, "field 'newsTabLayout'");
    view = finder.findRequiredView(source, 2131689638, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131689638, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    // Parent fields are cleared along with these two.
    super.unbind(target);

    target.newsTabLayout = null;
    target.viewPager = null;
  }
}
