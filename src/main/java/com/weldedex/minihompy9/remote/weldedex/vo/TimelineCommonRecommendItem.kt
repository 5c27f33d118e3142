/*
 * Holds one recommended video's thumbnail URL, content number, status and upload type, and copies
 * them into the older TimeLineWeldedexRecommendationVideoItem model.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.allerio.apps.popcorn.model.timeline.TimeLineWeldedexRecommendationVideoItem

data class TimelineCommonRecommendItem(
    val recommendVideoThumbUrl: String,
    val contentNo: String?,
    val vodStatus: String,
    val uploadType: String
) {
    /**
     * contentNo is the only nullable field and is passed to setContentNo unchanged, null included.
     */
    fun toLagacy(): TimeLineWeldedexRecommendationVideoItem {
        return TimeLineWeldedexRecommendationVideoItem().apply {
            recommendVideoThumbUrl = this@TimelineCommonRecommendItem.recommendVideoThumbUrl
            setContentNo(this@TimelineCommonRecommendItem.contentNo)
            setVodStatus(this@TimelineCommonRecommendItem.vodStatus)
            setUploadType(this@TimelineCommonRecommendItem.uploadType)
        }
    }
}
