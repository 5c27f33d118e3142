/*
 * Stateless IntentFilter setup step: it adds one action and returns Unit, leaving any actions
 * already on the filter in place.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.IntentFilter

object MyHomeFragmentKTWaitModifyEventAireDeletedClosure : (IntentFilter) -> Unit {
    override fun invoke(filter: IntentFilter) = filter.run {
        // Matches only aire deletions. Post deletions use their own filter.
        addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_DELETED")
    }
}
