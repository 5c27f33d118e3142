/*
 * Replaces the whole reaction list, in place, with the single reaction given at construction.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Leaves exactly one reaction in the list; add on a list always returns true.
 */
class DetailAireAdapterApplyDetailSetReplaceReactionClosure(
        private val reaction: DetailAireItem.Reaction)
    :
        (MutableList<DetailAireItem.Reaction>)
            -> Boolean {

    override fun invoke(items: MutableList<DetailAireItem.Reaction>): Boolean {

        // Clearing first means no earlier reaction, not even a copy of this one, survives.
        items.clear()
        return items.add(reaction)
    }
}
