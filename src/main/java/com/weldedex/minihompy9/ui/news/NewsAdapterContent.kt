/*
 * Diffing content for the news list.
 */
package com.weldedex.minihompy9.ui.news

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent

/**
 * Content of [NewsAdapter]: the items of the data set currently shown. A pending scrollToTop
 * request of the adapter is applied, once, after the update that follows it.
 */
internal class NewsAdapterContent(
        private val owner: NewsAdapter,
        adapter: RecyclerView.Adapter<*>
) : BaseRecyclerViewContent<NewsAdapter.Item>(adapter) {

    /**
     * Read through the owner on every access, so the diff always runs against whichever set the
     * adapter currently holds.
     */
    override val nextList: List<NewsAdapter.Item>
        get() = owner.currentSet.items

    /**
     * Rows are the same entry when their ids match; every Load row shares id 1.
     */
    override fun areItemsTheSame(oldItem: NewsAdapter.Item, newItem: NewsAdapter.Item): Boolean {
        return oldItem.id == newItem.id
    }

    override fun onUpdated() {
        // The flag is cleared before scrolling, so only the first update after a request jumps to
        // the top.
        if (owner.scrollToTop) {
            owner.scrollToTop = false
            owner.layoutManager.scrollToPosition(0)
        }
    }
}
