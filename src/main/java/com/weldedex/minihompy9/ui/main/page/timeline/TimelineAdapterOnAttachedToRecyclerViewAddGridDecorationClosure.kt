/*
 * Deferred no-argument action that adds the adapter's gridDecoration to view. attachedView is held
 * but never read by invoke.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.support.v7.widget.RecyclerView

internal class TimelineAdapterOnAttachedToRecyclerViewAddGridDecorationClosure(val view: RecyclerView, val adapter: TimelineAdapter, val attachedView: RecyclerView) : () -> Unit {
    override fun invoke() {
        // Adds the adapter's shared gridDecoration to view, so the grid offsets apply once the
        // adapter is attached to this RecyclerView.
        view.addItemDecoration(adapter.gridDecoration)
    }
}
