/*
 * Immutable reply snapshot: id, timestamp, optional text and required content data.
 */
package com.weldedex.minihompy9.ui.compose.vm

import com.weldedex.minihompy9.ui.common.vm.ContentData

data class ComposeAireReplyModel(
    val replyId: Long,
    val date: Long,
    val bodyText: String?,
    val bodyContent: ContentData,
)
