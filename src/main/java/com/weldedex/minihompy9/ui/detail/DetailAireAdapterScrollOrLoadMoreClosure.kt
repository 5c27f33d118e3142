/*
 * Called after a batch of replies is applied. It either scrolls the list to a focused reply or
 * decides whether more replies must still be fetched. It reads the section's latest visual (head
 * and foot) and its ranged positions, and acts through the adapter's layout manager, loadItem,
 * content and allowNewReply.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Runs after replies are applied; replyId -1 means no focus target, any other id means scroll to
 * that reply, and null skips scrolling.
 */
class DetailAireAdapterScrollOrLoadMoreClosure(private val section: Section<DetailAireItem, DetailAireItem.Reply>,
                                                  private val adapter: DetailAireAdapter) :
        (List<DetailAireItem.Reply>, Long?) -> Unit {

    override fun invoke(
            items: List<DetailAireItem.Reply>,
            replyId: Long?) {
        val visual = section.latestVisual
        val ranged = section.latestRanged
        // Only -1 falls through to the load check below; null and every other id take this branch.
        if (replyId == null || replyId != -1L) {
            // 포커스 아이템으로 스크롤한다
            if (replyId != null) {
                // -1 means not found; the loop compares each item's id and stops at the first
                // match.
                var index: Int = -1
                for (i in items.indices) {
                    val item = items[i]
                    if (item.id == replyId) {
                        index = i
                        break
                    }
                }
                // If the id is not among the items nothing scrolls.
                if (index >= 0) {
                    // The +1 skips the head item; with the range starting at 4 and the reply at
                    // index 2 this scrolls to position 7.
                    adapter.layoutManager.scrollToPosition(ranged.first + index + 1)
                }
            }
        } else {
            // Without a detail pack the count is 0, so more replies are never requested.
            val replyCount = adapter.detailPack?.replyCount ?: 0
            // 머리/꼬리를 뺀 현재 보이는 댓글 수
            val shown = ranged.last - ranged.first + 1 -
                    (if (visual.head == null) 0 else 1) -
                    (if (visual.foot == null) 0 else 1)
            // Fewer replies shown than the total means more exist, so a non-loading Load item is
            // placed to let scrolling fetch them.
            if (shown < replyCount) {
                // For example, with a range of 0..11 and both a head and a foot, 10 replies count
                // as shown; with replyCount 25 a Load item is set and the content is asked to
                // update.
                adapter.loadItem = DetailAireItem.Load(false)
                adapter.content.requestUpdate()
            } else {
                // In this function the flag is only ever set to true, once all replies are shown.
                adapter.allowNewReply = true
            }
        }
    }
}
