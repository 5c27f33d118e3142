/*
 * Wraps a TimeLineRecommendView as a timeline row and passes two payload events to it: one
 * refreshes the view and the other calls its onDestroy.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.ViewGroup

import com.allerio.apps.popcorn.ui.timeline.TimeLineRecommendView

class TimelineRecommendViewHolder private constructor(private val recommendView: TimeLineRecommendView) : TimelineViewHolder(recommendView) {

    companion object {
        /**
         * ref. [TimelinePayload.event]
         */
        const val PAYLOAD_RECOMMEND_REFRESH = 102
        /**
         * ref. [TimelinePayload.event]
         */
        const val PAYLOAD_RECOMMEND_DESTROY = 103
    }

    constructor(parent: ViewGroup) : this(TimeLineRecommendView(parent.context))

    override fun onPayload(payload: TimelinePayload) {
        // An event that matches neither constant is ignored, so the recommend view is left as it
        // was.
        when (payload.event) {
            PAYLOAD_RECOMMEND_REFRESH -> {
                recommendView.refresh()
            }
            PAYLOAD_RECOMMEND_DESTROY -> {
                recommendView.onDestroy()
            }
        }
    }
}
