/*
 * Immutable data classes for a result holding a list of posts and an integer total count. Each
 * Post nests one Writer and one Summary, and being data classes they get equals, hashCode,
 * toString and copy from their properties.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

/**
 * totalCount is stored apart from postList, and nothing here ties it to postList.size.
 */
data class GetHompyPostResult(
    val postList: List<Post>,
    val totalCount: Int,
) {
    /**
     * The three dates are Long values, and no range is checked on them here.
     */
    data class Post(
        val identity: String,
        val createdDate: Long,
        val publishedDate: Long,
        val updatedDate: Long,
        val homeId: String,
        val postStatus: Int,
        val postAuth: Int,
        val title: String,
        val writer: Writer,
        val summaryModel: Summary,
        val likeCount: Int,
        val commentCount: Int,
    ) {
        /**
         * nickname may be null, identity may not.
         */
        data class Writer(
            val identity: String,
            val nickname: String?,
        )

        /**
         * Only type and title are non-null. Every other field may be null, so readers must handle
         * absent values.
         */
        data class Summary(
            val type: String,
            val title: String,
            val text: String?,
            val description: String?,
            val site_name: String?,
            val image: String?,
            val media_type: String?,
            val url: String?,
            val auth: String?,
            val vodType: String?,
            val movieSeq: Long?,
            val thumbnailUrl: String?,
            val mkey: String?,
            val sub_type1: String?,
            val song_id: String?,
            val link_code: String?,
            val html: String?,
            val video_tm: String?,
            val video_id: String?,
            val image_width: Int?,
            val image_height: Int?,
        )
    }
}
