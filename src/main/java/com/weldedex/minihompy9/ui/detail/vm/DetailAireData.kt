/*
 * Holds a story's detail together with its like and reply contents, each of which may be null on
 * its own.
 */
package com.weldedex.minihompy9.ui.detail.vm

import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents

data class DetailAireData(
    val detailData: StoryDetailInfo?,
    val likeData: GoodnReplyContents?,
    val replyData: GoodnReplyContents?
)
