/*
 * Predicate built around a detail reply model. invoke delegates to containsId, which checks a list
 * of ids against the model's id.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyModel

/**
 * True when the id list holds the model's id; false on an empty list.
 */
internal class DetailPostAdapterBuildReplyIsRemovingClosure(private val model: DetailPostReplyModel) : (List<Long>) -> Boolean {

    override fun invoke(it: List<Long>): Boolean {
        return containsId(it)
    }

    fun containsId(it: List<Long>): Boolean {
        // The check uses the model's id, not a replyId, so duplicate entries in the list don't
        // change the outcome.
        return it.contains(model.id)
    }
}
