/*
 * Pairs a List of GuestBookListData records with an Int code and msg.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GuestBookResult(
    val data: List<GuestBookListData>,
    val code: Int,
    val msg: String
)
