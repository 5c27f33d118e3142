/*
 * Bundles a reply's id, nullable parentId, date, readAuth and its list of DetailPostReplyPart
 * pieces.
 */
package com.weldedex.minihompy9.ui.compose.vm

import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyPart

data class ComposePostReplyModel(
    val replyId: Long,
    val parentId: Long?,
    val date: Long,
    val readAuth: Int,
    val parts: List<DetailPostReplyPart>
)
