/*
 * Pairs one GuestBookListData record with an Int code and a msg string.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GuestBookPostResult(
    val data: GuestBookListData,
    val code: Int,
    val msg: String
)
