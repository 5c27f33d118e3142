/*
 * Converts raw reply results into one model holding the replies to append, built either from a
 * whole result's reply list or from a single reply entry; a null input gives null.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList
import com.allerio.apps.popcorn.model.reply.GoodnReplyResultData

data class DetailAireAppendModel(
    val replies: List<DetailAireReplyModel>
) {
    companion object {
        fun formalize(raw: GoodnReplyResultData?): DetailAireAppendModel? {
            raw ?: return null
            // A null reply list becomes empty, and entries that DetailAireReplyModel.formalize
            // returns null for are dropped, so a result with no usable replies yields a model with
            // an empty list.
            val items = (raw.jjang2YaInfoList ?: listOf()).mapNotNull {
                DetailAireReplyModel.formalize(it)
            }
            return DetailAireAppendModel(items)
        }

        fun formalize(raw: GoodnReplyGoodInfoList?): DetailAireAppendModel? {
            raw ?: return null
            // If the single entry cannot be converted, the list is empty rather than the model
            // being null.
            val items = listOfNotNull(
                DetailAireReplyModel.formalize(raw)
            )
            return DetailAireAppendModel(items)
        }
    }
}
