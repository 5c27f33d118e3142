/*
 * Wraps a content list response with the shared result fields; both the payload and its item list
 * may be null.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

data class ListAirelineWeldedexResult(
    val resultData: Data?,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult() {

    data class Data(
        val airelineContentArray: List<AirelineWeldedexItem>?
    )
}
