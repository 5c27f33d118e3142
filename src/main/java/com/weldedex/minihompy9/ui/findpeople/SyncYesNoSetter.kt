/*
 * Sets syncYesNo to "1" when the entry's identity has non-blank text, otherwise to "0". It changes
 * the item in place.
 */
package com.weldedex.minihompy9.ui.findpeople

import com.weldedex.minihompy.ilchon.data.RecomData

internal object SyncYesNoSetter : (RecomData.Recommendlist) -> Unit {
    override fun invoke(item: RecomData.Recommendlist) {
        item.syncYesNo = (if (item.identity.isNullOrBlank()) "0" else "1")
    }
}
