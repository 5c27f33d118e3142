/*
 * Stateless singleton that empties a mutable reply list. invoke delegates to clearReplies.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Empties the reply list in place, leaving no replies.
 */
internal object DetailPostAdapterClearAllRepliesClosure : (MutableList<DetailPostItem.Reply>) -> Unit {

    override fun invoke(items: MutableList<DetailPostItem.Reply>) {
        clearReplies(items)
    }

    fun clearReplies(items: MutableList<DetailPostItem.Reply>) {
        // clear acts on the caller's list in place, and an already empty list stays empty.
        items.clear()
    }
}
