/*
 * Guest book response that adds an integer data value to the status code and message.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GuestBookCountResult(
    val code: Int,
    val msg: String,
    val data: Int
)
