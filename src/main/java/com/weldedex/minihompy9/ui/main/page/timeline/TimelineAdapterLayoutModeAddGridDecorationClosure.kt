/*
 * Deferred no-argument action holding a RecyclerView and its TimelineAdapter; invoking it adds the
 * adapter's gridDecoration to that view.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.support.v7.widget.RecyclerView

internal class TimelineAdapterLayoutModeAddGridDecorationClosure(val view: RecyclerView, val adapter: TimelineAdapter) : () -> Unit {
    override fun invoke() {
        // RecyclerView keeps decorations in a list, so running this twice on one view adds the
        // grid spacing twice; pair each call with the removing lambda.
        view.addItemDecoration(adapter.gridDecoration)
    }
}
