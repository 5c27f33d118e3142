/*
 * Wraps an optional user tid along with the result fields it overrides from AbsBaseResult.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.weldedex.minihompy9.remote.AbsBaseResult

/**
 * resultData is nullable, so callers must check it before reading userTid.
 */
data class GetHomeIdResult(
    val resultData: Data?,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
): AbsBaseResult() {
    data class Data (
        val userTid: String
    )
}
