/*
 * Groups a reply's ids, date, read setting and ordered parts.
 */
package com.weldedex.minihompy9.ui.detail.post.vm

data class PostTempReplyModel(
    val replyId: Long,
    val parentId: Long?,
    val date: Long,
    val readAuth: Int,
    val parts: List<PostReplyPart>,
)
