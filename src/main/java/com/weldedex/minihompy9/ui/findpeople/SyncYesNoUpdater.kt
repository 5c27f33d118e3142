/*
 * Function that mutates each Recommendlist passed to it, setting its syncYesNo flag from identity.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.weldedex.minihompy.ilchon.data.RecomData.Recommendlist

object SyncYesNoUpdater : ((Recommendlist) -> Unit) {
    override operator fun invoke(it: Recommendlist) {
        // Null, empty or whitespace-only identity gives "0"; anything else, such as "abc", gives
        // "1".
        it.syncYesNo = if (it.identity.isNullOrBlank()) "0" else "1"
    }
}
