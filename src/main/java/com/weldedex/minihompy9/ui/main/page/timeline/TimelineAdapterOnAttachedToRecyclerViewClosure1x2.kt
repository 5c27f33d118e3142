/*
 * Provides one shared zero-argument callback that returns without side effects when invoked.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

internal object TimelineAdapterOnAttachedToRecyclerViewClosure1x2 : () -> Unit {
    override fun invoke() {
        // No-op action.
    }
}
