/*
 * Starts loading the next page of search results as the grid scrolls down. Each scroll event is
 * checked against the adapter's loading item and the layout manager's last visible position.
 */
package com.weldedex.minihompy9.ui.search

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.ui.common.ExtraGridLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Consumer

internal class LoadMoreScrollListener(
    private val manager: ExtraGridLayoutManager,
    private val adapter: SearchByAnyAdapter
)
    : Consumer<RecyclerViewScrollEvent>
{
    override fun accept(t: RecyclerViewScrollEvent) = handleScroll(t)
    fun handleScroll(it: RecyclerViewScrollEvent) {
        val loadingItem = adapter.loadingItem
        // Runs only on downward scrolls with an idle loading item; a null loading item makes the
        // comparison false, so no load starts.
        if (loadingItem?.isLoading == false && it.dy() > 0) {
            val lastVisibleItem = manager.findLastVisibleItemPosition()
            val timelineSize = adapter.content.size
            // Load the next page once scrolling reaches the last 16 positions
            val markerPosition = timelineSize - 15 - 1
            if (lastVisibleItem != RecyclerView.NO_POSITION
                && lastVisibleItem >= markerPosition) {
                // The loading state is set before the callback, so later scroll events fail the
                // isLoading check and do not request the same page twice.
                adapter.loadingItem = SearchByAnyAdapter.Item.Load(true)
                adapter.content.requestUpdate()
                adapter.callback.onLoadMore()
            }
        }
    }
}
