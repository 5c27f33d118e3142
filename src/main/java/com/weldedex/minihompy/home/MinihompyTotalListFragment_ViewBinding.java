/*
 * Binds a MinihompyTotalListFragment's empty layout, refresh layout and list to the views in the
 * inflated layout. unbind clears those fields again, which is why the fragment's callbacks check
 * them for null.
 */
package com.weldedex.minihompy.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MinihompyTotalListFragment_ViewBinding<T extends MinihompyTotalListFragment>
	implements Unbinder {
	protected T target;

	public MinihompyTotalListFragment_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if a view is missing from the layout or has the wrong
		// type.
		target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", NestedScrollView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind call throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.emptyLayout = null;
		target.swipeRefreshLayout = null;
		target.mRecyclerView = null;

		this.target = null;
	}
}
