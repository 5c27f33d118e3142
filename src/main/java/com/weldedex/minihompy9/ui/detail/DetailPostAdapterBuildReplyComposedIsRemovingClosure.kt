/*
 * Predicate built around a compose reply model. invoke delegates to containsReplyId, which checks
 * the model's replyId against a list of ids.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.compose.vm.ComposePostReplyModel

/**
 * True when the id list holds the model's reply id; false on an empty list.
 */
internal class DetailPostAdapterBuildReplyComposedIsRemovingClosure(private val model: ComposePostReplyModel) : (List<Long>) -> Boolean {

    override fun invoke(it: List<Long>): Boolean {
        return containsReplyId(it)
    }

    fun containsReplyId(it: List<Long>): Boolean {
        // Duplicate ids in the list don't change the result, because contains only asks whether
        // any entry equals replyId.
        return it.contains(model.replyId)
    }
}
