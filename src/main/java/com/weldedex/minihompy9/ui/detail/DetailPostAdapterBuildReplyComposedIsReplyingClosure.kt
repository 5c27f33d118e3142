/*
 * Predicate built around a compose reply model. It tests a single id through matchesReplyId.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.compose.vm.ComposePostReplyModel

/**
 * True only when the given id equals the model's reply id.
 */
internal class DetailPostAdapterBuildReplyComposedIsReplyingClosure(private val model: ComposePostReplyModel) : (Long) -> Boolean {

    override fun invoke(id: Long): Boolean {
        return matchesReplyId(id)
    }

    fun matchesReplyId(id: Long): Boolean {
        // This is a plain Long equality check against replyId, with no list involved. For example,
        // 42 matches only when replyId is 42.
        return id == model.replyId
    }
}
