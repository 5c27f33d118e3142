/*
 * Function object that adds the two RegisterPostService creation actions to an IntentFilter the
 * caller supplies, changing that filter in place.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.content.IntentFilter

object MyHomeFragmentKTWaitModifyEventClosure : (IntentFilter) -> Unit {
    override fun invoke(intentFilter: IntentFilter) {
        intentFilter.apply {
            addAction("com.weldedex.minihompy9.RegisterPostService.POST_CREATED")
            addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_CREATED")
        }
    }
    
}
