/*
 * Empties the given mutable list in place; the caller keeps the same list object with no items.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal object AireDetailAdapterClearAllClosure : Function1<MutableList<AireDetailItem>, Unit> {
    override fun invoke(items: MutableList<AireDetailItem>) {
        items.clear()
    }
}
