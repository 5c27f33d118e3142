/*
 * Stateless IntentFilter setup step: it adds a single action and keeps whatever actions the filter
 * already had.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.IntentFilter

object MyHomeFragmentKTWaitModifyEventPostDeletedClosure : (IntentFilter) -> Unit {
    override fun invoke(filter: IntentFilter) = filter.run {
        // Matches only post deletions. Aire deletions use their own filter.
        addAction("com.weldedex.minihompy9.RegisterPostService.POST_DELETED")
    }
}
