/*
 * Binds the tag cloud fragment's four view fields to views found by id in the inflated root. Each
 * view is required and checked against its type, so binding fails if one is missing. unbind nulls
 * the same fields and drops the target.
 */
package com.weldedex.minihompy.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.view.TagCloudLayoutScrollable;

public class MinihompyTagCloudFragment_ViewBinding<T extends MinihompyTagCloudFragment> implements Unbinder {
    protected T target;

    public MinihompyTagCloudFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.containerScrollView = Utils.findRequiredViewAsType(source, R.id.containerScrollView, "field 'containerScrollView'", NestedScrollView.class);
        target.tagcloudLayout = Utils.findRequiredViewAsType(source, R.id.tagcloudLayout, "field 'tagcloudLayout'", TagCloudLayoutScrollable.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", NestedScrollView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.containerScrollView = null;
        target.tagcloudLayout = null;
        target.emptyLayout = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
