/*
 * Holds one timeline notification as six strings and copies them one to one into the older
 * TimeLineWeldedexRecommendationTodayHistoryItem model; TimelineCommonResult maps each notiList
 * entry through toLegacy.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.allerio.apps.popcorn.model.timeline.TimeLineWeldedexRecommendationTodayHistoryItem

data class TimelineCommonNotiItem(
    val type: String,
    val profileThumbnail: String,
    val date: String,
    val count: String,
    val name: String,
    val homdId: String
) {
    fun toLegacy(): TimeLineWeldedexRecommendationTodayHistoryItem {
        return TimeLineWeldedexRecommendationTodayHistoryItem().apply {
            this.type = this@TimelineCommonNotiItem.type
            this.setprofileThumbnail(this@TimelineCommonNotiItem.profileThumbnail)
            this.setDate(this@TimelineCommonNotiItem.date)
            this.setCount(this@TimelineCommonNotiItem.count)
            this.setName(this@TimelineCommonNotiItem.name)
            this.setHomdId(this@TimelineCommonNotiItem.homdId)
        }
    }

    companion object {
        /**
         * Known values for type; toLegacy copies type without checking it against these.
         */
        const val TYPE_BIRTHDAY = "B"
        const val TYPE_TODAY_HISTORY = "H"
    }
}
