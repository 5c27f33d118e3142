/*
 * Binds the list, the empty-state layout and the pull-to-refresh container of an inflated view
 * into the matching GladsNewsFragment fields, and nulls them again on unbind.
 */
package com.weldedex.minihompy.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.weldedex.minihompy.R;

public class GladsNewsFragment$$ViewBinder<T extends GladsNewsFragment> implements ViewBinder<T> {
	@Override
	public void bind(Finder finder, T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field text when the id is missing from the
		// layout, so a layout edit that drops an id fails here instead of as a later null.
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
		target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
		view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
		target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
	}

	@Override public void unbind(T target) {
		// Nulled fields after unbind are what applyNewsResult detects, through its recyclerView
		// check, to drop a result that arrives after the view is gone.
		target.recyclerView = null;
		target.emptyLayout = null;
		target.swipeRefreshLayout = null;
	}
}
