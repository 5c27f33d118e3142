/*
 * Stateless singleton that empties a mutable reaction list. invoke delegates to clearReactions.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Empties the reaction list in place, leaving no reactions.
 */
internal object DetailPostAdapterClearAllReactionsClosure : (MutableList<DetailPostItem.Reaction>) -> Unit {

    override fun invoke(items: MutableList<DetailPostItem.Reaction>) {
        clearReactions(items)
    }

    fun clearReactions(items: MutableList<DetailPostItem.Reaction>) {
        // clear acts on the caller's own list, so every other holder of that list sees it empty.
        items.clear()
    }
}
