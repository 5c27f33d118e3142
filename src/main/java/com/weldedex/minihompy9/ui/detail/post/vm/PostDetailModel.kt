/*
 * Builds the view model for a post detail screen from a raw response and the current session.
 * formalize returns null unless the response, its owner, the owner identity, the post and the post
 * identity are all present. The writer, folder, append model, counts and likes are optional or
 * defaulted, so the model can be built without them.
 */
package com.weldedex.minihompy9.ui.detail.post.vm

import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.LikeItemData
import com.weldedex.minihompy.detail.data.PostData
import com.weldedex.minihompy.home.data.Owner
import com.weldedex.minihompy.home.data.Writer
import com.weldedex.minihompy.user.User
import com.weldedex.minihompy9.common.util.toIntOr

data class PostDetailModel(
        val detail: DetailData,
        val owner: Owner,
        val ownerTid: String,
        val post: PostData,
        val postId: String,
        val session: User?,
        val writer: Writer?,

        val folder: PostFolderModel?,
        val append: PostAppendModel?,

        val replyCount: Int,
        val likeCount: Int,

        val likes: List<LikeItemData.Liker>,
        val isLiked: Boolean) {

    companion object {

        fun formalize(detail: DetailData?, session: User?): PostDetailModel? {
            detail ?: return null
            // Each required value bails out with null at the first one that is missing, so a
            // partial model is never built.
            val owner = detail.owner ?: return null
            val ownerTid = owner.identity ?: return null

            val post = detail.post ?: return null
            val postId = post.identity ?: return null
            val writer = post.writer

            val folder = PostFolderModel.formalize(detail.folder)
            val append = PostAppendModel.formalize(detail)

            val replyCount = post.commentCount
            // The like count is converted with toIntOr, which gives 0 as its fallback.
            val likeCount = post.likeCount.toIntOr(0)

            // A null like list gives an empty list, and entries without a liker are dropped.
            val likes = detail.likeList.orEmpty().mapNotNull { it.liker }
            // Only the exact string "Y" counts as liked, so null or "N" both give false.
            val liked = detail.isLikeYn == "Y"

            return PostDetailModel(
                    detail, owner, ownerTid, post, postId, session, writer, folder, append, replyCount,
                    likeCount, likes, liked)
        }

    }

}
