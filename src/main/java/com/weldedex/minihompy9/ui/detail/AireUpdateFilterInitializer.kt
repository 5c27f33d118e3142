/*
 * Adds the AIRE_UPDATED action string to a given IntentFilter, so any receiver registered with
 * that filter hears the broadcast.
 */
package com.weldedex.minihompy9.ui.detail

import android.content.IntentFilter

internal object AireUpdateFilterInitializer : (IntentFilter) -> Unit {

    override fun invoke(p1: IntentFilter) {
        addUpdateAction(p1)
    }

    private fun addUpdateAction(filter: IntentFilter) {
        filter.addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_UPDATED")
    }
}
