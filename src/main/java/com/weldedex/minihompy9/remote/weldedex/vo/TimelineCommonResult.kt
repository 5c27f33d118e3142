/*
 * Wraps a timeline response: base result code, message and count plus optional Data holding
 * recommendation, celeb and notification lists. toLegacy fills a new
 * TimeLineWeldedexRecommendationData through the base class first, then converts each list item by
 * item.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

import com.allerio.apps.popcorn.model.timeline.TimeLineWeldedexRecommendationData
import com.weldedex.minihompy9.remote.AbsBaseResult

data class TimelineCommonResult(
    val resultData: Data?,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult() {

    data class Data(
        val recommandItemList: List<TimelineCommonRecommendItem>?,
        val celebList: List<TimelineCommonCelebItem>,
        val notiList: List<TimelineCommonNotiItem>
    )

    fun toLegacy(): TimeLineWeldedexRecommendationData {
        return TimeLineWeldedexRecommendationData().apply {
            super.toLegacy(this)
            // Without resultData no list is assigned; a null recommandItemList stays null, not
            // empty.
            this@TimelineCommonResult.resultData?.let { data ->
                recommandItemList = data.recommandItemList?.map { item -> item.toLagacy() }
                celebList = data.celebList.map { it.toLegacy() }
                notiList = data.notiList.map { it.toLegacy() }
            }
        }
    }
}
