/*
 * A concrete result holding only the three base fields, usable wherever an AbsBaseResult is
 * expected.
 */
package com.weldedex.minihompy9.remote

data class BaseResult(
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult()
