/*
 * Replaces the given list's contents in place with the captured list and returns the result of
 * addAll.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal class AireDetailAdapterApplyDetailModelClosure(private val list: List<AireDetailItem>) : Function1<MutableList<AireDetailItem>, Boolean> {
    override fun invoke(items: MutableList<AireDetailItem>): Boolean {
        items.clear()
        // Because clear has already run, this returns false when the captured list is empty and
        // leaves the target empty.
        return items.addAll(list)
    }
}
