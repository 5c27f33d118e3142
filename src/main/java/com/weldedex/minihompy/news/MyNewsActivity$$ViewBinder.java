/*
 * Binds MyNewsActivity's tab strip and pager after the base activity binder has bound its own
 * fields, and nulls both on unbind after the base unbind.
 */
package com.weldedex.minihompy.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.common.ui.activity.BaseToolBarActivity$$ViewBinder;
import com.weldedex.minihompy.R;

public class MyNewsActivity$$ViewBinder<T extends MyNewsActivity> extends BaseToolBarActivity$$ViewBinder<T> {
	@Override
	public void bind(Finder finder, T target, Object source) {
		super.bind(finder, target, source);

		View view;
		// The id tabLayout fills the field newsTabLayout; the quoted text names the field in the
		// failure message.
		view = finder.findRequiredView(source, R.id.tabLayout, "field 'newsTabLayout'");
		target.newsTabLayout = finder.castView(view, R.id.tabLayout, "field 'newsTabLayout'");
		view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.newsTabLayout = null;
		target.viewPager = null;
	}
}
