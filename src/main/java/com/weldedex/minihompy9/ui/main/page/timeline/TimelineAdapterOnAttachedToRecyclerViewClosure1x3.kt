/*
 * Singleton zero-argument callback; invoking it only calls an empty method, so nothing happens.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

internal object TimelineAdapterOnAttachedToRecyclerViewClosure1x3 : () -> Unit {
    override fun invoke() {
        noOp()
    }

    fun noOp() {}
}
