/*
 * Builds a liker entry holding a user id and thumbnail from either of two raw sources, returning
 * null on null input.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList
import com.weldedex.minihompy.detail.data.LikeItemData

data class DetailLikeModel(
    val id: String?,
    val thumb: String?,
) {
    companion object {
        /**
         * Also returns null when the item carries no liker.
         */
        fun formalize(raw: LikeItemData?): DetailLikeModel? = raw?.liker?.let { liker ->
            DetailLikeModel(
                id = liker.identity,
                thumb = liker.image,
            )
        }

        /**
         * Uses the entry's user number and profile image, either of which may be null.
         */
        fun formalize(raw: GoodnReplyGoodInfoList?): DetailLikeModel? = raw?.run {
            DetailLikeModel(
                id = this.userNo,
                thumb = this.userProfileImageUrl,
            )
        }
    }
}
