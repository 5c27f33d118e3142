/*
 * A remover for a mutable reply list, built with the one reply id it drops.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Removes every reply whose replyId matches; returns false if none did.
 */
class DetailAireAdapterRemoveReplyClosure(private val replyId: Long) : (MutableList<DetailAireItem.Reply>) -> Boolean {
    override fun invoke(items: MutableList<DetailAireItem.Reply>): Boolean {
        // Duplicates that share the replyId are all removed in one pass.
        return items.removeAll { item ->
            item.replyId == replyId
        }
    }
}
