/*
 * Holds a list of posts plus a total count, implementing the shared PostListResult contract so
 * code written against that interface can read this concrete result.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.weldedex.minihompy9.remote.weldedex.vo.common.PostListResult
import com.weldedex.minihompy9.remote.weldedex.vo.common.PostSummary
import com.weldedex.minihompy9.remote.weldedex.vo.common.PostWriter

data class GetPostListResult(
    override val postList: List<Post>,
    override val totalCount: Int
) : PostListResult {
    /**
     * Concrete data class for PostListResult.Post; because List is covariant, postList can be
     * narrowed to List<Post>, while writer and summaryModel keep the common interface types.
     */
    data class Post(
        override val identity: String,
        override val createdDate: Long,
        override val publishedDate: Long,
        override val updatedDate: Long,
        override val homeId: String,
        override val postStatus: Int,
        override val postAuth: Int,
        override val title: String,
        override val writer: PostWriter,
        override val summaryModel: PostSummary,
        override val likeCount: Int,
        override val commentCount: Int,
        override val viewCount: Int
    ) :
        PostListResult.Post
}
