/*
 * Listens to scroll events and, when an idle loading item exists and a downward scroll nears the
 * list end, marks that item as loading, refreshes the content and asks the adapter's callback for
 * more replies.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.common.ExtraLinearLayoutManager
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Consumer

internal class LoadMoreScrollListener(
        private val manager: ExtraLinearLayoutManager,
        private val adapter: DetailPostAdapter
) : Consumer<RecyclerViewScrollEvent> {

    override fun accept(t: RecyclerViewScrollEvent) {
        loadMoreOnScroll(t)
    }

    // Requests more replies once a downward scroll reaches the end of the list.
    fun loadMoreOnScroll(event: RecyclerViewScrollEvent) {
        val loadingItem = adapter.loadingItem
        if (loadingItem != null && loadingItem.isLoading.not()) {
            if (event.dy() > 0) {
                val lastViewPos = manager.findLastVisibleItemPosition()
                // With 10 entries this threshold is 7, so positions 7 to 9 trigger a load.
                val lastViewPoint = adapter.content.size - 2 - 1
                if (lastViewPos != -1 && lastViewPos >= lastViewPoint) {
                    // The item is marked loading first, so later scroll events skip the request
                    // until it is reset.
                    adapter.loadingItem = DetailPostItem.Load(true)
                    adapter.content.requestUpdate()
                    adapter.callback.onMoreReplyRequest()
                }
            }
        }
    }

}
