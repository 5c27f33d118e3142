/*
 * Describes a page of posts purely as read-only interfaces: the result holds Post entries and a
 * total count, and each Post nests one Writer and one Summary. PostWriter and PostSummary supply
 * concrete classes for Writer and Summary.
 */
package com.weldedex.minihompy9.remote.weldedex.vo.common

interface PostListResult {
    val postList: List<Post>
    /**
     * Kept apart from postList, so nothing here makes it equal to the list's size.
     */
    val totalCount: Int

    interface Post {
        val homeId: String
        val identity: String
        val title: String
        val postAuth: Int
        val writer: Writer
        val viewCount: Int
        val likeCount: Int
        val publishedDate: Long
        val createdDate: Long
        val updatedDate: Long
        val commentCount: Int
        val postStatus: Int
        val summaryModel: Summary
    }

    interface Writer {
        val identity: String
        val nickname: String
    }

    /**
     * Every member is nullable, so readers must handle any field being absent; names mix
     * snake_case and camelCase as they stand.
     */
    interface Summary {
        val type: String?
        val title: String?
        val text: String?
        val description: String?
        val site_name: String?
        val image: String?
        val media_type: String?
        val url: String?
        val auth: String?
        val vodType: String?
        val thumbnailUrl: String?
        val sub_type1: String?
        val movieSeq: String?
        val mkey: String?
        val song_id: String?
        val link_code: String?
        val html: String?
        val video_id: String?
        val video_tm: String?
        val width: Float?
        val height: Float?
        val image_width: Int?
        val image_height: Int?
        val vodStatus: String?
        val item_seq: String?
    }
}
