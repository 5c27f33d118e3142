/*
 * On each emitted event, opens the celeb's home screen first and then, only under the two matched
 * timeline filters, sends an analytics event naming the screen and carrying the celeb's home id.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.allerio.apps.popcorn.ChocoApplication
import com.weldedex.minihompy9.remote.weldedex.vo.TimelineCommonCelebItem
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import io.reactivex.functions.Consumer

internal class CelebClickListener(private val item: TimelineCommonCelebItem, private val holder: TimelineFooterViewHolder, private val list: List<*>) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        HompyActivityKT.start(holder.context, item.celebHomeId)
        // Any other filter yields null, so navigation still happens but no tracking event is sent.
        val screenName = when (holder.timelineFilter) {
            TimelineFragment.Filter.ILCHON -> "CelebInTimelineIlchonScreen"
            TimelineFragment.Filter.FOLLOWING -> "CelebInTimelineFollowingScreen"
            else -> null
        }
        screenName?.let {
            ChocoApplication.getInstance().sendAnalyticsEvent(
                "CelebTracking",
                screenName,
                item.celebHomeId)
        }
    }
}
