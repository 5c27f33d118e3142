/*
 * A stateless function object that empties a mutable reply list in place when invoked.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Empties the reply list.
 */
object DetailAireAdapterClearAllRepliesClosure : (MutableList<DetailAireItem.Reply>) -> Unit {

    override fun invoke(items: MutableList<DetailAireItem.Reply>) {
        items.clear()
    }
}
