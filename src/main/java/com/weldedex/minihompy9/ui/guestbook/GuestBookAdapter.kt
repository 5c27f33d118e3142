/*
 * Keeps guest book entries in items, the source list, and shows them through content, which takes
 * items as its next list. Edits that change the set of entries go through changed(), which reports
 * loaded and total counts to the host and then requests an update. Paging state is hasMore:
 * appendData sets it, and the scroll listener clears it when it asks for a page. A scroll target
 * waits in pendingScrollId until an update shows it, and reply mode lives on each model.
 */
package com.weldedex.minihompy9.ui.guestbook

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

/**
 * Guest book entries in server order, paged 20 rows at a time. The host learns the loaded and
 * total row counts through [Callback.requestChangeCount] after every change, and is asked for the
 * next page when the list is scrolled near its end.
 */
class GuestBookAdapter(private val callback: Callback) : BaseRecyclerViewAdapter<GuestBookViewHolder>() {

    interface Callback {
        fun requestChangeCount(guestbookListCnt: Int, guestbookTotalCnt: Int)
        fun requestDeleteGuestBook(data: GuestBookModel)
        fun requestMoreData()
        fun requestUpdateSecret(data: GuestBookModel)
        fun requestReplyStateChange(data: GuestBookModel)
    }

    /**
     * Actions of one row, passed on to [Callback].
     */
    interface ContentCallback {
        fun replyOnReply(model: GuestBookModel)
        fun updateSecret(model: GuestBookModel)
        fun deleteGuestBook(model: GuestBookModel)
    }

    sealed class Item(open val id: Long) {
        /**
         * The row id is the guest book id; it serves both as the stable adapter id and to match
         * old and new rows.
         */
        data class GuestBook(val model: GuestBookModel) : Item(model.guestbookId.toLong())
    }

    private val items: MutableList<Item.GuestBook> = mutableListOf()
    /**
     * Server total, moved by one on each local post or delete.
     */
    private var totalCount = 0
    /**
     * True only while another page may exist; the scroll listener reads it and clears it.
     */
    private var hasMore = false
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Id of the entry to scroll to once the list shown holds it; 0 for none.
     */
    private var pendingScrollId = 0

    /**
     * Shown rows come from items through nextList; two rows count as the same entry when their ids
     * match.
     */
    private val content = bind(object : BaseRecyclerViewContent<Item.GuestBook>(this) {
        override val nextList: List<Item.GuestBook>
            get() = items

        override fun areItemsTheSame(oldItem: Item.GuestBook, newItem: Item.GuestBook): Boolean {
            return oldItem.id == newItem.id
        }

        override fun onUpdated() {
            // The id stays pending across updates until one of them shows it, so a scroll asked
            // for before its page loads still happens once the page arrives.
            if (pendingScrollId == 0) return
            val position = indexOfFirst { it.model.guestbookId == pendingScrollId }
            if (position >= 0) {
                pendingScrollId = 0
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    })

    private val contentCallback = object : ContentCallback {
        override fun replyOnReply(model: GuestBookModel) {
            // Only one entry is the reply target at a time: starting a reply ends any other.
            val replying = !model.isReplyMode.value
            if (replying) {
                items.forEach { if (it.model !== model && it.model.isReplyMode.value) it.model.isReplyMode.value = false }
            }
            model.isReplyMode.value = replying
            // The host is told of the new state in both directions.
            callback.requestReplyStateChange(model)
        }

        override fun updateSecret(model: GuestBookModel) = callback.requestUpdateSecret(model)

        override fun deleteGuestBook(model: GuestBookModel) = callback.requestDeleteGuestBook(model)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        // The next page is asked for once a downward scroll shows one of the last three rows;
        // hasMore is cleared first so one request is made until the page arrives.
        bind(RxRecyclerView.scrollEvents(recyclerView).subscribe { event ->
            if (hasMore && event.dy() > 0) {
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // Example: with 20 rows, a last visible index of 17 or more triggers the request.
                if (lastPosition != RecyclerView.NO_POSITION && lastPosition >= content.size - 3) {
                    hasMore = false
                    callback.requestMoreData()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestBookViewHolder {
        return GuestBookViewHolder(parent, contentCallback)
    }

    override fun onBindViewHolder(holder: GuestBookViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    /**
     * Count, ids and binding read content rather than items, so they always answer for the shown
     * rows.
     */
    override fun getItemCount(): Int = content.size

    override fun getItemId(position: Int): Long = content[position].id

    /**
     * Appends one page, or replaces the list when [isInitializing]. A [totalCnt] of -1 keeps the
     * total count of the first page.
     */
    fun appendData(isInitializing: Boolean, newList: MutableList<GuestBookModel>, totalCnt: Int) {
        // A first page drops every entry loaded before it.
        if (isInitializing) items.clear()
        if (totalCnt >= 0) totalCount = totalCnt
        items.addAll(newList.map { Item.GuestBook(it) })
        // Example: 20 loaded of 45 keeps paging and 45 of 45 stops; an empty page stops paging
        // even when the count is below the total.
        hasMore = newList.isNotEmpty() && items.size < totalCount
        changed()
    }

    /**
     * A new top-level entry goes first; a reply goes after its parent and the parent's replies.
     */
    fun postGuestBook(model: GuestBookModel) {
        val item = Item.GuestBook(model)
        val parentPosition = items.indexOfFirst { it.model.guestbookId == model.parentId }
        // A top-level entry (parentId 0), or a reply whose parent is not loaded, goes to the top.
        if (model.parentId == 0 || parentPosition < 0) {
            items.add(0, item)
        } else {
            var position = parentPosition + 1
            // Example: a parent at index 2 with replies at 3 and 4 places the new reply at 5; the
            // scan stops at the first entry with a different parent.
            while (position < items.size && items[position].model.parentId == model.parentId) position++
            items.add(position, item)
        }
        // The new entry counts toward the total whatever position it took.
        totalCount++
        changed()
    }

    fun deleteGuestBook(guestbookId: Int) {
        // An id with no entry changes nothing, and no count is sent.
        if (items.removeAll { it.model.guestbookId == guestbookId }) {
            totalCount--
            changed()
        }
    }

    fun updateSecret(guestbookId: Int, isSecret: Boolean) {
        val position = items.indexOfFirst { it.model.guestbookId == guestbookId }
        if (position < 0) return
        // A copy of the model with the new flag goes into a new item with the same id, so it stays
        // the same entry while its content changes. Counts are unchanged, so changed() is skipped.
        items[position] = Item.GuestBook(items[position].model.copy(isSecret = isSecret))
        content.requestUpdate()
    }

    /**
     * Scrolls to the entry with this guest book id as soon as the list shown holds it.
     */
    fun moveOnListPosition(guestbookId: Int) {
        pendingScrollId = guestbookId
        // Requesting an update gives onUpdated a chance to scroll at once if the entry is already
        // loaded.
        content.requestUpdate()
    }

    private fun changed() {
        // Counts come from items and go out before the shown rows are updated.
        callback.requestChangeCount(items.size, totalCount)
        content.requestUpdate()
    }
}
