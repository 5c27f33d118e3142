/*
 * Status code and message returned by guest book operations that carry no payload.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GuestBookCommonResult(
    val code: Int,
    val msg: String
)
