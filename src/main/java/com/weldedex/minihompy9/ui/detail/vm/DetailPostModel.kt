package com.weldedex.minihompy9.ui.detail.vm

import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.PostData
import com.weldedex.minihompy.home.data.Owner
import com.weldedex.minihompy.home.data.Writer
import com.weldedex.minihompy9.common.util.NumberUtils

/**
 * 포스트 상세 View Model
 *
 * @param detailRaw 상세 원문 모델
 * @property ownerTid 홈피오너 식별자
 * @property owner 홈피오너
 * @property postId 포스트 ID
 * @property postRaw 포스트 원문
 * @property writer 포스트 작성자
 * @property folder 폴더 정보
 * @property append 포스트 부가 정보
 * @property replyCount 댓글 개수
 * @property likeCount 좋아요 개수
 * @property likes 좋아요 목록
 * @property tags 태그 목록
 * @property parts 본문 조각 목록
 * @property title 제목
 * @property isLiked 좋아요 표시 여부
 * @property readAuth 조회권한
 * @property writeAuth 작성권한
 * @property isFriend 친구 여부
 * @property publishedDate 게시일
 * @property createdDate 작성일
 * @property sourceType 카테고리 유형
 * @property sourceLink 카테고리 링크
 * @property sourceTitle 카테고리 텍스트
 * @property enableSympathy 공감 사용 여부
 */
data class DetailPostModel(
    val detailRaw: DetailData,
    val ownerTid: String,
    val owner: Owner,
    val postId: String,
    val postRaw: PostData,
    val writer: Writer?,
    val folder: DetailPostFolderModel?,
    val append: DetailPostAppendModel?,
    val replyCount: Int,
    val likeCount: Int,
    val likes: List<DetailLikeModel>,
    val tags: List<String>,
    val parts: List<DetailPostPart>,
    val title: String?,
    val isLiked: Boolean,
    val readAuth: Int,
    val writeAuth: Int,
    val isFriend: Boolean,
    val publishedDate: Long,
    val createdDate: Long,
    val sourceType: Int,
    val sourceLink: String?,
    val sourceTitle: String?,
    val enableSympathy: Boolean,
) {
    companion object {
        /**
         * Builds the view model from raw detail data, or returns null when the detail, owner,
         * post, owner identity or post identity is missing, so callers never receive a model
         * without these keys.
         */
        fun formalize(detail: DetailData?): DetailPostModel? {
            detail ?: return null
            val owner = detail.owner ?: return null
            val post = detail.post ?: return null
            // The null check on identity gives a non-null String, so a model is never built
            // without an owner identifier.
            val ownerTid = owner.identity.takeIf { it != null } ?: return null
            val postId = post.identity.takeIf { it != null } ?: return null

            // List inputs may be null and become empty lists, and entries that fail to convert are
            // dropped. An unparsable like count becomes 0.
            return DetailPostModel(
                detailRaw = detail,
                owner = owner,
                ownerTid = ownerTid,
                postRaw = post,
                postId = postId,
                writer = post.writer,
                folder = DetailPostFolderModel.formalize(detail.folder),
                append = DetailPostAppendModel.formalize(detail),
                replyCount = post.commentCount,
                likeCount = NumberUtils.toIntOr(post.likeCount, 0),
                likes = detail.likeList.orEmpty().mapNotNull { DetailLikeModel.formalize(it) },
                tags = post.tagList.orEmpty().mapNotNull { it.name },
                parts = post.contentModel.orEmpty().mapNotNull { DetailPostPart.formalize(it) },
                title = post.title,
                isLiked = (detail.isLikeYn == "Y"),
                readAuth = post.postAuth,
                writeAuth = post.commentWriteAuth,
                isFriend = (post.isFriend != "false" || post.isLink != "false") || (post.friendStatus == "T" || post.friendStatus == "F"),
                publishedDate = post.publishedDate,
                createdDate = post.createdDate,
                sourceType = NumberUtils.toIntOr(post.sourceType, 0),
                sourceLink = post.sourceLink,
                sourceTitle = post.sourceTitle,
                enableSympathy = detail.spCount > 0
            )
        }
    }
}
