/*
 * Response of a reaction post: resultCode is always present, and the other five fields, including
 * the nested React, may be null.
 */
package com.weldedex.minihompy9.remote.allerio.vo

data class AireReactionResult(val resultCode: String,
							  val contentNo: String?,
							  val movieWidth : Int?,
							  val movieHeight : Int?,
							  val thumbnailPath: String?,
							  val resultData: React?) {

	data class React(val reactSeq: Long)
}
