/*
 * Holds the three raw, possibly null responses (story detail, likes and replies) that
 * AireDetailModel.formalize combines into one model.
 */
package com.weldedex.minihompy9.ui.detail.aire.vm

import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents

data class AireDetailData(
    val detailData: StoryDetailInfo?,
    val likeData: GoodnReplyContents?,
    val replyData: GoodnReplyContents?,
)
