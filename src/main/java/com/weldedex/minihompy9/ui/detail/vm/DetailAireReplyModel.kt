/*
 * Converts a raw reply entry into a display model, keeping the entry only when its id parses as a
 * number and mapping any attached post content to a ContentData variant. formalize is the entry
 * point and hands the content to buildContentData, which chooses the variant by type code; missing
 * content, or content it rejects, becomes ContentData.EMPTY.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList
import com.allerio.apps.popcorn.model.reply.PostContent
import com.weldedex.minihompy9.ui.common.vm.ContentData

data class DetailAireReplyModel(
    val id: Long,
    val userNo: String?,
    val nickname: String?,
    val image: String?,
    val date: Long,
    val bodyText: String?,
    val bodyContent: ContentData,
) {
    companion object {
        fun formalize(raw: GoodnReplyGoodInfoList?): DetailAireReplyModel? = raw?.run {
            // A null or non-numeric _id (for example "12a") returns null from the whole call,
            // before any model is built.
            DetailAireReplyModel(
                id = _id?.toLongOrNull() ?: return null,
                userNo = userNo,
                nickname = userNickName,
                image = userProfileImageUrl,
                date = regDate,
                bodyText = postBody,
                bodyContent = postContent?.let { buildContentData(it) } ?: ContentData.EMPTY,
            )
        }

        // Maps avatar ("AVAT") and video ("VODE"/"LVOD") attachments; other types yield null.
        private fun buildContentData(content: PostContent): ContentData? = when (content.contentTypeCode) {
            "AVAT" -> ContentData.Avatar(
                contentNo = content.contentNo,
                avatarType = content.avtType,
                thumbnail = content.thumbnailUrl ?: content.playData?.thumbOriImage2d,
                animation = content.playData?.let { it.animatedImg ?: it.thumbOriImage2d },
                soundPath = content.playData?.soundPath,
            )

            "VODE", "LVOD" -> content.contentNo?.takeUnless { it.isNullOrBlank() }?.let { id ->
                ContentData.Aire(
                    contentNo = id,
                    contentType = content.contentTypeCode,
                    thumbnail = content.thumbnailUrl,
                    width = content.width,
                    height = content.height,
                )
            }

            else -> null
        }
    }
}
