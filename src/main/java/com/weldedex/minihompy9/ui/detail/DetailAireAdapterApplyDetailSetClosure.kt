/*
 * Replaces the contents of a given mutable list with the captured list.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

class DetailAireAdapterApplyDetailSetClosure(
        private val list: List<DetailAireItem>)
    :
        (MutableList<DetailAireItem>) -> Boolean {

    override fun invoke(items: MutableList<DetailAireItem>): Boolean {
        items.clear()
        // Returns false when the captured list is empty, since nothing gets added.
        return items.addAll(list)
    }
}
