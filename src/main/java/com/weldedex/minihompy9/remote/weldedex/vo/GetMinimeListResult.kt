/*
 * Plain value for one minime entry, without any inherited result fields.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GetMinimeListResult(
    val exSeq: Int,
    val minmeNm: String,
    val imgPth: String,
    val minimeNo: String,
    val ctgrCd: String
)
