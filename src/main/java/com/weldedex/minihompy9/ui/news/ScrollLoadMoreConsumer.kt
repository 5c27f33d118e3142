/*
 * Scroll consumer that triggers paging for the news list.
 */
package com.weldedex.minihompy9.ui.news

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Consumer

/**
 * Asks for the next page of the current data set once the list is scrolled down to within ten rows
 * of its end. The set's loading flag (set when a page arrives with data) is cleared before the
 * request, so one page is asked for until the next one arrives.
 */
internal class ScrollLoadMoreConsumer(
        private val manager: LinearLayoutManager,
        private val adapter: NewsAdapter
) : Consumer<RecyclerViewScrollEvent> {

    override fun accept(event: RecyclerViewScrollEvent) {
        val dataSet = adapter.currentSet
        // Upward or zero scrolls are ignored, and so are sets whose loading flag is already
        // cleared because a page request is pending.
        if (!dataSet.loading || event.dy() <= 0) return

        val loadThreshold = 10
        val lastVisiblePosition = manager.findLastVisibleItemPosition()
        // With 50 rows the threshold is 50 - 10 - 1 = 39, so the request goes out once row 39 or
        // later is visible; NO_POSITION (no row laid out) never triggers it.
        if (lastVisiblePosition != RecyclerView.NO_POSITION &&
                lastVisiblePosition >= (adapter.content.size - loadThreshold - 1)) {
            dataSet.loading = false
            // The adapter is updated before the callback is asked, and the set's name tells the
            // callback which data set needs more.
            adapter.updateLoading(dataSet, true, true)
            adapter.callback.requestMoreData(dataSet.name)
        }
    }
}
