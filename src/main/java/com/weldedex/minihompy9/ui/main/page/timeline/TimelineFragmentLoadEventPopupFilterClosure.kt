/*
 * Filter for keyword events, applied per item.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.weldedex.minihompy9.remote.allerio.vo.KeywordEventItem

/**
 * Keeps an event only when both its event type and its view target appear in the arrays.
 */
internal class TimelineFragmentLoadEventPopupFilterClosure(private val types: Array<String>, private val targets: Array<String>) : (KeywordEventItem) -> Boolean {
    /**
     * Both checks are linear searches by equals, so an empty types or targets array filters out
     * every event.
     */
    override fun invoke(it: KeywordEventItem) =
            types.contains(it.eventType) && targets.contains(it.viewTarget)
}
