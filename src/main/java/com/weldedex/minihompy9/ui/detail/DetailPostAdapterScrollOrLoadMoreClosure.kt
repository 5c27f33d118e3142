/*
 * Callback that takes a reply list and an optional reply id. A real id scrolls the adapter's
 * layout to that reply. The value -1 instead compares the replies visible in the section with the
 * detail pack's total, then either shows a Load item or allows new replies. invoke only forwards
 * to scrollToReply, so both entry points behave the same.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.util.trim
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

internal class DetailPostAdapterScrollOrLoadMoreClosure(
        private val section: Section<DetailPostItem, DetailPostItem.Reply>,
        private val adapter: DetailPostAdapter
) : (List<DetailPostItem.Reply>, Long?) -> Unit {

    override fun invoke(items: List<DetailPostItem.Reply>, replyId: Long?) {
        scrollToReply(items, replyId)
    }

    // A reply id scrolls to that reply; -1 checks whether more replies remain to be loaded.
    fun scrollToReply(items: List<DetailPostItem.Reply>, replyId: Long?) {
        // A null id means nothing to scroll to or check.
        if (replyId == null) {
            return
        }

        if (replyId != -1L) {
            // An id that is not in the list leaves the scroll position unchanged.
            val replayPos = items.indexOfFirst { it.id == replyId }
            if (replayPos >= 0) {
                // Position is offset by the section's start and one more slot ahead of the first
                // reply; a reply at index 2 in a section starting at 10 scrolls to 13.
                adapter.layoutManager.scrollToPosition(section.latestRanged.first + replayPos + 1)
            }

        } else {

            val detailPack = adapter.detailPack
            // With no detail pack the count is zero, so any shown replies count as complete.
            val replyCount = detailPack?.replyCount ?: 0
            // Counts the section's visible replies: latestVisual trimmed by latestRanged, with
            // both ends trimmed.
            val trimed = section.latestVisual.trim(section.latestRanged, true, true)
            // Fewer replies shown than the total means more remain: show an idle Load item;
            // otherwise new replies are allowed.
            if (trimed.count() < replyCount) {
                // Example: 20 replies shown against a reply count of 35 lands here; 20 shown
                // against 20 allows new replies instead.
                adapter.loadingItem = DetailPostItem.Load(false)
                adapter.content.requestUpdate()
            } else {
                adapter.allowNewReply = true
            }
        }

    }

}
