/*
 * Indexes a post detail response's writer profiles by key and its comments by numeric identity.
 */
package com.weldedex.minihompy9.ui.detail.post.vm

import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.DetailReplyWriter
import com.weldedex.minihompy.detail.data.ReplyItemData

data class PostAppendModel(
        val profiles: Map<String, DetailReplyWriter>,
        val replies: Map<Long, ReplyItemData>) {

    companion object {

        fun formalize(detail: DetailData?): PostAppendModel? {
            detail ?: return null

            // A null profile map yields an empty map, and entries with null keys are dropped.
            val profiles = detail.profileMap.orEmpty().toMap().filterKeys { key -> key != null }
            // Comments whose identity is null or not a valid Long are skipped. With duplicate ids
            // the later comment wins, because toMap keeps the last pair.
            val replies = detail.commentList.orEmpty().mapNotNull { comment ->
                comment.identity?.toLongOrNull()?.let { id -> id to comment }
            }.toMap()

            return PostAppendModel(profiles, replies)
        }

    }

}
