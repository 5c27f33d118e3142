/*
 * Holds one page of tag search results as immutable values: paging fields and a total count at the
 * top, then a list of posts, each with a writer and a nested summary. None of the types has
 * methods; the nested data classes get only the generated equals, hashCode, toString and copy.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

/**
 * As a plain class rather than a data class, two results with identical fields are still unequal
 * under equals.
 */
class GetSearchByTagResult (
        val lastdate: Long?,
        val airelastdatate: Long?,

        val airepageno: Int,
        val airecase: String,

        val totalCount: Int,

        val postList: List<Post>,
)


{
    /**
     * Writer and summaryModel are non-null, so a Post cannot be built without both; vodStatus is
     * its only nullable field.
     */
    data class Post(
            val serviceType: String,
            val postStatus: Int,
            val likeCount: Int,
            val updatedDate: Long,
            val title: String,
            val commentCount: Int,
            val vodStatus: String?,
            val createdDate: Long,
            val identity: String,
            val writer: Writer,

            val publishedDate: Long,
            val viewCount: Int,
            val summaryModel: Summary,

            val homeId: String,
            val postAuth: Int,
    ) {
        data class Writer (
                val identity: String,
                val nickname: String,
        )

        /**
         * Every Summary field is nullable, so a Summary can be built with any subset of values
         * absent.
         */
        data class Summary (
                val site_name: String?,
                val image: String?,
                val media_type: String?,

                val description: String?,
                val html: String?,
                val text: String?,
                val type: String?,
                val title: String?,
                val url: String?,

                val video_id: String?,
                val width: Float?,
                val height: Float?,
                val auth: String?,
                val vodType: String?,
                val movieSeq: String?,
                val thumbnailUrl: String?,
                val sub_type1: String?,
                val vodStatus: String?,
                val mkey: String?,
                val song_id: String?,
                val link_code: String?,
                val video_tm: String?,
                val item_seq: String?,
        )
    }
}
