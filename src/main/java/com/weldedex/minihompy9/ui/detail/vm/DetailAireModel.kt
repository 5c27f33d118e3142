/*
 * Builds the detail-screen model from a raw response that combines detail, reply and like data.
 * formalize gives null when any required field is missing, and otherwise derives every field once
 * into an immutable DetailAireModel. The body content is chosen by content type. Folder, append
 * and per-like entries are handed to their own formalize methods, and tags and flags are
 * normalized from strings.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.detailView.StoryDetailResultContentUser
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultDataPlayData
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.StringUtils
import com.weldedex.minihompy9.ui.common.vm.ContentData

data class DetailAireModel(
    val detailRaw: StoryDetailResultData,
    val owner: StoryDetailResultContentUser,
    val ownerUserNo: String,
    val play: StoryDetailResultDataPlayData,
    val contentNo: String,
    val contentType: String,
    val folder: DetailAireFolderModel?,
    val append: DetailAireAppendModel?,
    val replyCount: Int,
    val likeCount: Int,
    val likes: List<DetailLikeModel>,
    val tags: List<String>,
    val title: String?,
    val bodyText: String?,
    val bodyContent: ContentData?,
    val isLiked: Boolean,
    val readAuth: Int,
    val targetTid: String?,
    val isFriend: Boolean,
    val date: Long,
    val uploadType: Int?,
    val searchAllowed: Boolean,
) {
    companion object {
        /**
         * Seven values must all be present before anything is built: detail data, result data,
         * content user, user number, play data, content number and content type code. If any of
         * them is null, the method returns null instead of a partial model.
         */
        fun formalize(raw: DetailAireData?): DetailAireModel? {
            val detailData = raw?.detailData ?: return null
            val result = detailData.resultData ?: return null
            val contentUser = result.contentUser ?: return null
            val ownerUserNo = contentUser.userNo ?: return null
            val playData = result.playData ?: return null
            val contentNo = result.contentNo ?: return null
            val contentType = result.contentTypeCode ?: return null

            // For VODE or LVOD the video URL is the first non-blank of hurl and then lurl; if both
            // are blank there is no body content. For AVAT the thumbnail falls back to
            // animatedImg. Any other type has no body content.
            val bodyContent: ContentData? = when (contentType) {
                "VODE",
                "LVOD" -> StringUtils.firstNotBlank(playData.hurl, playData.lurl)?.let { url ->
                    ContentData.Video(
                        url = url,
                        thumbnail = result.thumbnailUrl,
                        width = result.width,
                        height = result.height,
                    )
                }
                "AVAT" -> ContentData.Avatar(
                    contentNo = contentNo,
                    avatarType = result.avtType,
                    thumbnail = playData.thumbOriImage2d ?: playData.animatedImg,
                    animation = playData.animatedImg,
                    soundPath = playData.soundPath,
                )
                else -> null
            }

            val folder = DetailAireFolderModel.formalize(result)

            val append = DetailAireAppendModel.formalize(raw.replyData?.resultData)

            val replyCount = result.postCount

            val likeCount = result.jjang2yaCount

            // When the like data or its list is missing, likes is empty. Entries that
            // DetailLikeModel.formalize rejects with null are left out.
            val rawLikes = raw.likeData.takeIf { it != null }
                ?.resultData?.jjang2YaInfoList
            val likes = (rawLikes ?: emptyList()).mapNotNull { DetailLikeModel.formalize(it) }

            // A null tag string gives an empty list. For example, " a, ,b," splits, trims and
            // drops the empty pieces to give ["a", "b"].
            val tags = (result.tag ?: "").splitToSequence(",")
                .map(String::trim)
                .filterNot(String::isEmpty)
                .toList()

            val title = result.contentTitle

            val bodyText = result.contentBody

            // Only an exact "Y" counts as liked, so null or lowercase values give false.
            val isLiked = result.likeYn.equals("Y")

            // 1 is passed to NumberUtils.toIntOr as the fallback value for auth.
            val readAuth = NumberUtils.toIntOr(result.auth, 1)

            val targetTid = result.targetTid

            // Any isFriend value other than the exact string "false", including null, gives true.
            // Otherwise the result is true if isLink isn't "false" or friendStatus is "T" or "F".
            // For example, isFriend "false", isLink "false" and friendStatus "T" gives true.
            val isFriend = ("false" != result.isFriend ||
                    ("false" != result.isLink ||
                            result.friendStatus.equals("T") ||
                            result.friendStatus.equals("F")))

            val date = result.regDtByDate

            // A non-numeric uploadType becomes null rather than failing.
            val uploadType = result.uploadType.toIntOrNull()

            val searchAllowed = result.searchYn.equals("Y")

            return DetailAireModel(
                detailRaw = result,
                owner = contentUser,
                ownerUserNo = ownerUserNo,
                play = playData,
                contentNo = contentNo,
                contentType = contentType,
                folder = folder,
                append = append,
                replyCount = replyCount,
                likeCount = likeCount,
                likes = likes,
                tags = tags,
                title = title,
                bodyText = bodyText,
                bodyContent = bodyContent,
                isLiked = isLiked,
                readAuth = readAuth,
                targetTid = targetTid,
                isFriend = isFriend,
                date = date,
                uploadType = uploadType,
                searchAllowed = searchAllowed,
            )
        }
    }
}
