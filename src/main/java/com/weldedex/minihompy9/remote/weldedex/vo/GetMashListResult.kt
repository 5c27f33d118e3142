/*
 * Holds the parsed result of a post-list request as immutable data classes that implement the
 * shared PostListResult contracts, so code written against those interfaces can read these posts.
 * Each Post always carries a non-null Summary.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.weldedex.minihompy9.remote.weldedex.vo.common.PostListResult
import com.weldedex.minihompy9.remote.weldedex.vo.common.PostWriter

/**
 * Equality, hashCode and copy cover all six constructor values. lastdate, airelastdatate,
 * airepageno and airecase have no override, so callers must hold this concrete type to read them.
 * Only lastdate and airelastdatate may be null. postList uses the nested Post, which is allowed
 * because Kotlin's read-only List is covariant.
 */
data class GetMashListResult(override val postList: List<Post>, override val totalCount: Int, val lastdate: Long?, val airelastdatate: Long?, val airepageno: Int, val airecase: String) : PostListResult {

    /**
     * Fields that may be absent are nullable. User-info fields are grouped into [PostWriter].
     */
    data class Post(
        /** ID */
        override val identity: String,
        /** Creation date */
        override val createdDate: Long,
        /** Publish date */
        override val publishedDate: Long,
        /** Modification date */
        override val updatedDate: Long,
        /** Hompy ID */
        override val homeId: String,
        /** Post state */
        override val postStatus: Int,
        /** Permission */
        override val postAuth: Int,
        /** Post title */
        override val title: String,
        /** Post author info */
        override val writer: PostWriter,
        /** Summary */
        override val summaryModel: Summary,
        /** Like count */
        override val likeCount: Int,
        /** Comment count */
        override val commentCount: Int,
        /** View count */
        override val viewCount: Int,
        /** Service type */
        val serviceType: String,

        // Post fields that may be null
        val vodStatus: String?,
    ): PostListResult.Post

    /**
     * Every property is nullable, so any subset may be present and each must be null-checked
     * before use. This vodStatus is separate from Post.vodStatus, and nothing keeps the two equal.
     * width and height are Float, while image_width and image_height are Int.
     */
    data class Summary(
        override val type: String?,
        override val title: String?,
        override val text: String?,
        override val description: String?,

        override val site_name: String?,
        override val image: String?,

        override val media_type: String?,
        override val url: String?,
        override val auth: String?,

        override val vodType: String?,
        override val thumbnailUrl: String?,
        override val sub_type1: String?,

        override val movieSeq: String?,
        override val mkey: String?,
        override val song_id: String?,

        override val link_code: String?,

        override val html: String?,
        override val video_id: String?,
        override val video_tm: String?,

        override val width: Float?,
        override val height: Float?,

        override val image_width: Int?,
        override val image_height: Int?,

        override val vodStatus: String?,
        override val item_seq: String?,
    ): PostListResult.Summary


}
