/*
 * Flattens the raw detail, like and reply responses into one view model. formalize returns null
 * when the data, its detail result, content user, user number, play data, content number or
 * content type is missing, so callers get either a model with all of these set or nothing. Folder
 * and reply extras stay optional and are built by AireFolderModel and AireAppendModel.
 */
package com.weldedex.minihompy9.ui.detail.aire.vm

import com.allerio.apps.popcorn.model.detailView.StoryDetailResultContentUser
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultDataPlayData
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList
import com.allerio.apps.popcorn.model.user.User

data class AireDetailModel(
    val detail: StoryDetailResultData,
    val owner: StoryDetailResultContentUser,
    val ownerUserNo: String,
    val play: StoryDetailResultDataPlayData,
    val contentNo: String,
    val contentType: String,
    val session: User?,
    val folder: AireFolderModel?,
    val append: AireAppendModel?,
    val replyCount: Int,
    val likeCount: Int,
    val likes: List<GoodnReplyGoodInfoList>,
    val isLiked: Boolean
) {
    companion object {
        fun formalize(data: AireDetailData?, session: User?): AireDetailModel? {
            if (data == null) return null;
            val detail = data.detailData?.resultData ?: return null;
            val owner = detail.contentUser ?: return null;
            val userNo = owner.userNo ?: return null;
            val play = detail.playData ?: return null;

            val contentNo = detail.contentNo ?: return null;
            val contentType = detail.contentTypeCode ?: return null;

            val folder = AireFolderModel.formalize(detail);

            // A missing reply response leaves append null rather than an empty model.
            val append = AireAppendModel.formalize(data.replyData?.resultData);
            val replyCount = detail.postCount;

            val likeCount = detail.jjang2yaCount;
            // Likes fall back to an empty list and are not checked against likeCount, which comes
            // from the detail result instead.
            val likes = data.likeData?.resultData?.jjang2YaInfoList ?: emptyList();
            // Only the exact string "Y" counts as liked; null, "y" or "N" all give false.
            val isLiked = detail.likeYn == "Y";
            return AireDetailModel(
                detail = detail,
                owner = owner,
                ownerUserNo = userNo,
                play = play,
                contentNo = contentNo,
                contentType = contentType,
                session = session,
                folder = folder,
                append = append,
                replyCount = replyCount,
                likeCount = likeCount,
                likes = likes,
                isLiked = isLiked
            )
        }
    }
}
