/*
 * Indexes reply entries by their _id parsed as a Long, from either a whole reply result or one
 * entry; null input gives null.
 */
package com.weldedex.minihompy9.ui.detail.aire.vm

import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList
import com.allerio.apps.popcorn.model.reply.GoodnReplyResultData

data class AireAppendModel(
    val replies: Map<Long, GoodnReplyGoodInfoList>
) {
    companion object {
        fun formalize(data: GoodnReplyResultData?): AireAppendModel? {
            if (data == null) return null
            val repliesInfo = data.jjang2YaInfoList ?: emptyList()
            // Entries whose _id is null or not a valid Long are skipped; if two parse to the same
            // key, toMap keeps the later entry.
            val replies = repliesInfo.mapNotNull { item ->
                val owner = item._id?.toLongOrNull()
                owner?.run { this to item }
            }.toMap()

            return AireAppendModel(replies)
        }

        fun formalize(data: GoodnReplyGoodInfoList?): AireAppendModel? {
            if (data == null) return null
            val owner = data._id?.toLongOrNull()
            val reply = owner?.run { this to data }
            // An unparsable _id yields an empty map, not null.
            val replies = if (reply == null) emptyMap() else mapOf(reply)

            return AireAppendModel(replies)
        }
    }
}
