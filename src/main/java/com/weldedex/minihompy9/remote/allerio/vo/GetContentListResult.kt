/*
 * Holds the result of a content list request as immutable data classes. The outer class adds one
 * page of content to the code, message and count it overrides from AbsBaseResult, and its Data
 * pairs a page description with the items on that page.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

/**
 * Only resultData is required here; resultCode and resultMessage may be null.
 */
data class GetContentListResult(
    val resultData: Data,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult() {
    /**
     * Both parts are non-null, so a page with no items is an empty list rather than null.
     */
    data class Data(
        val pageInfo: PageInfo,
        val list: List<Item>
    ) {
        /**
         * Counts and row bounds are Ints, startNo is kept as a String, and script is the only
         * nullable field.
         */
        data class PageInfo(
            val pageIndexCount: Int,
            val articleCount: Int,
            val totalPages: Int,
            val totalCount: Int,
            val startNo: String,
            val rowStart: Int,
            val rowCount: Int,
            val rowEnd: Int,
            val pageNo: Int,
            val script: String?
        )

        /**
         * Every field is non-null, so each value must be supplied when an Item is built; viewCount
         * is a String, while likeCount and postCount are Ints.
         */
        data class Item(
            val userNo: Long,
            val movieSeq: Long,
            val broadCastNo: Long,
            val title: String,
            val nickName: String,
            val user_thumbNail: String,
            val viewCount: String,
            val appType: Int,
            val thumbPath: String,
            val startDt: String,
            val rowStrart: Int,
            val rowEnd: Int,
            val regDt: Long,
            val sourcePlaytime: Int,
            val status1280x720: Int,
            val path400x300: String,
            val path640x480: String,
            val path1280x720: String,
            val m3u8: String,
            val vodStatus: String,
            val rn: Int,
            val postAuth: String,
            val widgetSeq: Long,
            val uploadType: String,
            val likeCount: Int,
            val postCount: Int,
            val auth: String
        )
    }
}
