/*
 * Holds a folder-list response as immutable data. The result code, message and count override
 * members of AbsBaseResult, and resultData pairs the paging details with the listed items.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

data class GetFolderListResult(
    val resultData: Data,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int,
) : AbsBaseResult() {
    data class Data(
        val pageInfo: PageInfo,
        val list: List<Item>,
    ) {
        /**
         * startNo and rowEnd are strings while rowStart and rowCount are Ints, and only script may
         * be null.
         */
        data class PageInfo(
            val pageIndexCount: Int,
            val articleCount: Int,
            val totalPages: Int,
            val totalCount: Int,
            val startNo: String,
            val rowStart: Int,
            val rowCount: Int,
            val rowEnd: String,
            val pageNo: Int,
            val script: String?,
        )

        /**
         * Only description may be null; the flags ending in Yn and contentcount are kept as
         * strings.
         */
        data class Item(
            val secretYn: String,
            val copyYn: String,
            val searchYn: String,
            val widgetSeq: Long,
            val description: String?,
            val widgetName: String,
            val forwardYn: String,
            val playListNo: String,
            val privateYn: String,
            val contentcount: String,
            val subscribeYn: String,
        )
    }
}
