/*
 * Immutable reply data: id, timestamp, optional text and rendered content.
 */
package com.weldedex.minihompy9.ui.detail.aire.vm

import com.weldedex.minihompy9.ui.common.ContentView

data class AireTempReplyModel(
    val replyId: Long,
    val date: Long,
    val bodyText: String?,
    val bodyContent: ContentView.Data
)
