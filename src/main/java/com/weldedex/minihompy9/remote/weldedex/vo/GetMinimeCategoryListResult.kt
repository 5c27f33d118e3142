/*
 * Plain value for one minime category, without any inherited result fields.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GetMinimeCategoryListResult(
    val ctgrNm: String,
    val exSeq: Int,
    val imgPth: String,
    val ctgrCd: String
)
