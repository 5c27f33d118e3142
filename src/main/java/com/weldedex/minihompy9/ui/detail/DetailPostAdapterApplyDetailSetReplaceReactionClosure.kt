/*
 * Function object that mutates the caller's reaction list. invoke and replaceReaction share one
 * path, so calling either one changes the list that was passed in.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Replaces every reaction in the list with the single captured one and returns the result of add.
 */
internal class DetailPostAdapterApplyDetailSetReplaceReactionClosure(private val reaction: DetailPostItem.Reaction) : (MutableList<DetailPostItem.Reaction>) -> Boolean {

    override fun invoke(items: MutableList<DetailPostItem.Reaction>): Boolean {
        return replaceReaction(items)
    }

    fun replaceReaction(items: MutableList<DetailPostItem.Reaction>): Boolean {
        // Clearing before adding leaves exactly one element, whether the list started empty or
        // full.
        items.clear()
        return items.add(reaction)
    }
}
