/*
 * Carries a like reaction response with the shared result fields, a non-null payload holding the
 * reaction sequence, and a billing name and prices.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

data class LikeReactionResult(
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int,
    val resultData: Data,
    val billNm: String?,
    val billPrice: Int,
    val billCyprice: Int
) : AbsBaseResult() {

    data class Data(
        val reactSeq: Int
    )
}
