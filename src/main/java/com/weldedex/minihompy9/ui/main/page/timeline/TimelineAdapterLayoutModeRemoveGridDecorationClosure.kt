/*
 * Deferred no-argument action holding a RecyclerView and its TimelineAdapter; invoking it removes
 * the adapter's gridDecoration from that view.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.support.v7.widget.RecyclerView

internal class TimelineAdapterLayoutModeRemoveGridDecorationClosure(val view: RecyclerView, val adapter: TimelineAdapter) : () -> Unit {
    override fun invoke() {
        // Removes the same gridDecoration instance that was added, which keeps the grid offsets
        // from lingering after a layout change.
        view.removeItemDecoration(adapter.gridDecoration)
    }
}
