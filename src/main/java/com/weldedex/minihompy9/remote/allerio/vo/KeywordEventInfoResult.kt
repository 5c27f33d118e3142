/*
 * Holds a keyword event list response with the shared result fields, and converts its payload into
 * the legacy timeline event model one item at a time.
 */
package com.weldedex.minihompy9.remote.allerio.vo

import com.allerio.apps.popcorn.model.timeline.TimeLineEventResultData
import com.weldedex.minihompy9.remote.AbsBaseResult

data class KeywordEventInfoResult(
    val resultData: Data?,
    override val resultCode: String?,
    override val resultMessage: String?,
    override val resultDataCount: Int
) : AbsBaseResult() {

    data class Data(
        val eventList: List<KeywordEventItem>?
    ) {
        fun toLegacy(): TimeLineEventResultData {
            return TimeLineEventResultData().apply {
                // A null event list stays null rather than becoming an empty list.
                eventList = this@Data.eventList?.map { item -> item.toLegacy() }
            }
        }
    }
}
