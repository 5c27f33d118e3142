/*
 * Backs a paged notice list. A caller passes pages of posts to updateData, which turns them into
 * Item.Data rows and appends a Load footer row, and content diffs the items list to update the
 * RecyclerView. Once attached, ScrollLoader watches downward scrolling and, near the end of the
 * list, clears hasMore, shows a spinning footer and asks the Callback for the next page. The next
 * updateData call removes that footer and re-arms loading only if the page held posts.
 */
package com.weldedex.minihompy9.ui.news

import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents

import io.reactivex.functions.Consumer

class NoticeAdapter(private val callback: Callback) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {
    interface Callback {
        fun requestMoreData()
    }

    private val items = mutableListOf<Item>()
    /**
     * content judges old and new rows to be the same item by id alone, so rows are matched across
     * updates through their ids.
     */
    private val content = bind (
            object : BaseRecyclerViewContent<Item>(this) {
                override val nextList: List<Item>
                    get() = items

                override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                    return oldItem.id == newItem.id
                }
            }
    )

    sealed class Item(open val id: Long) {
        data class Data(override val id: Long, val title: String, val content: String, val date: Long, val homeId: String, val postId: String) : Item(id)
        // Every Load row has id 1, so the footer counts as the same row when it switches between
        // idle and spinning.
        data class Load(override val isLoading: Boolean) : Item(1), LoadingViewHolder.Data
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        AppCompatResources.getDrawable(recyclerView.context, R.drawable.notice_item_divider)?.let {
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, layoutManager.orientation).apply { setDrawable(it) })
        }
        // View type 0 is the single loading footer, so one spare view is kept for it, while type 1
        // rows keep up to 30.
        recyclerView.recycledViewPool.run {
            setMaxRecycledViews(0, 1)
            setMaxRecycledViews(1, 30)
        }
        bind(recyclerView.scrollEvents().subscribe(ScrollLoader(layoutManager, this)))
    }

    /**
     * These type numbers must match onCreateViewHolder and the pool sizes set in
     * onAttachedToRecyclerView.
     */
    override fun getItemViewType(position: Int): Int = when (content[position]) {
        is Item.Load -> 0
        is Item.Data -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder = when (viewType) {
        0 -> LoadingViewHolder(parent)
        1 -> NoticeItemViewHolder(parent)
        else -> throw IllegalStateException("Unknown viewType $viewType")
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) = holder.bindData(content[position])
    override fun getItemCount(): Int = content.size
    override fun getItemId(position: Int): Long = content[position].id

    /**
     * The row id is the hash of post.identity, the same string passed on as postId, and a null
     * summary text becomes an empty string.
     */
    private fun toItem(post: GetPostListResult.Post) = Item.Data(
            id = post.identity.hashCode().toLong(),
            title = post.title,
            content = post.summaryModel.text.orEmpty().trim(),
            date = post.publishedDate,
            homeId = post.homeId,
            postId = post.identity
    )

    /**
     * With clear set, every row goes, footer included; otherwise only the footer is removed, and
     * each removal calls requestUpdate. An empty newData adds no footer and leaves hasMore as it
     * is, which after a scroll-triggered request is false, so paging stops.
     */
    fun updateData(clear: Boolean, newData: List<GetPostListResult.Post>) {
        when {
            clear -> items.clear()
            else -> setLoading(false, false)
        }
        items += newData.map(::toItem)
        if (newData.isNotEmpty()) {
            setLoading(true, false)
            hasMore = true
        }
        content.requestUpdate()
    }

    /**
     * Any Load row is removed before one is added, so items holds at most one footer, always last.
     */
    private fun setLoading(show: Boolean, isLoading: Boolean) {
        items.removeAll { it is Item.Load }
        if (show) {
            items += Item.Load(isLoading)
        }
        content.requestUpdate()
    }

    // Requests the next page once the list is scrolled down near its end.
    private class ScrollLoader(private val manager: LinearLayoutManager,
                               private val adapter: NoticeAdapter) : Consumer<Any> {
        override fun accept(t: Any) = onScrolled(t as RecyclerViewScrollEvent)

        fun onScrolled(scrollState: RecyclerViewScrollEvent) {
            // hasMore works as a one-shot latch: it is cleared below before the request, so later
            // scroll events cannot request again until updateData gets a non-empty page. Upward or
            // zero-distance scrolls are ignored.
            if (!adapter.hasMore || scrollState.dy() <= 0) return

            val loadThreshold = 10
            val lastVisiblePosition = manager.findLastVisibleItemPosition()
            // With 50 rows, the request fires once the last visible position reaches 50 - 10 - 1 =
            // 39, and content.size counts the footer row too.
            if (lastVisiblePosition != RecyclerView.NO_POSITION &&
                    lastVisiblePosition >= (adapter.content.size - loadThreshold - 1)) {
                adapter.hasMore = false
                adapter.setLoading(true, true)
                adapter.callback.requestMoreData()
            }
        }
    }

    /**
     * It starts false, so scrolling requests nothing until updateData has delivered a non-empty
     * page.
     */
    private var hasMore = false

    companion object
}
