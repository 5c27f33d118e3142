/*
 * Plain data class of twelve non-null properties, so equals, hashCode, copy and toString are
 * generated from all of them.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GuestBookListData(
    val wRITDT: Long,
    val img: String,
    val cTXT: String,
    val gSTBK_ID: Int,
    val uPR_G_R_ID: Int,
    val identity: String,
    val nick_name: String,
    val mMBRID: String,
    val name: String,
    val wRIT_MMBRID: String,
    val mDFCDT: Long,
    val sCRT_YN: String
)
