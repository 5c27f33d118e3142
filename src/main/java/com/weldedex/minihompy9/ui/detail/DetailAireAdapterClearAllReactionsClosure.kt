/*
 * A stateless function object that empties a mutable reaction list in place when invoked.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Empties the reaction list.
 */
object DetailAireAdapterClearAllReactionsClosure : (MutableList<DetailAireItem.Reaction>) -> Unit {

    override fun invoke(items: MutableList<DetailAireItem.Reaction>) {
        items.clear()
    }
}
