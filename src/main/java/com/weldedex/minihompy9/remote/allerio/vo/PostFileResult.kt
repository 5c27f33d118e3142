/*
 * Carries a file response: file number, original image size, thumbnail URL and movie sequence,
 * plus AbsBaseChatResult's result fields.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.weldedex.minihompy9.remote.AbsBaseChatResult

/**
 * fileNo, ThumbnailURL and movieSeq may be null, while orgImgWidth and orgImgHeight must be
 * present.
 */
data class PostFileResult(
        val fileNo: Int?,
        val orgImgWidth: Int,
        val orgImgHeight: Int,
        val ThumbnailURL: String?,
        val movieSeq: Int?,
        override val resultCode: String?,
        override val resultMessage: String?,
        override val resultDataCount: Int,
        override val msg: String?,
        override val result: Int
) : AbsBaseChatResult() {
    /**
     * The same ThumbnailURL, for callers that read it as thumbnailURL.
     */
    val thumbnailURL: String? @JvmName("thumbnailUrlOf") get() = ThumbnailURL
}
