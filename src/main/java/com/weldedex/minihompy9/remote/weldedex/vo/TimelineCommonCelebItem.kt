/*
 * Holds a celeb's profile thumbnail URL, nickname, optional tid and home id, and toLegacy copies
 * each one through a setter into a fresh TimeLineWeldedexRecommendationCelebItem.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.allerio.apps.popcorn.model.timeline.TimeLineWeldedexRecommendationCelebItem

data class TimelineCommonCelebItem(val celebProfileThumbUrl: String,
                                   val celebNickName: String,
                                   val celebTid: String?,
                                   val celebHomeId: String) {
    fun toLegacy(): TimeLineWeldedexRecommendationCelebItem {
        return TimeLineWeldedexRecommendationCelebItem().apply {
            setCelebProfileThumbUrl(this@TimelineCommonCelebItem.celebProfileThumbUrl)
            setCelebNickName(this@TimelineCommonCelebItem.celebNickName)
            // celebTid is the only nullable field, so a null value is handed to setCelebTid
            // unchanged.
            setCelebTid(this@TimelineCommonCelebItem.celebTid)
            setCelebHomeId(this@TimelineCommonCelebItem.celebHomeId)
        }
    }
}
