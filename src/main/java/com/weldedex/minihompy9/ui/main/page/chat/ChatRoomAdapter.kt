/*
 * Lists chat rooms, with the mutable items list as the source of truth. The bound
 * BaseRecyclerViewContent reads a copy of items through nextList and matches rows by roomNo.
 * Because of this, every change to items is followed by requestUpdate. setData replaces all rooms,
 * sorted by blockYN and then newest lastUpdateDt first. Row callbacks reach this adapter, which
 * forwards them to the outer callback with the room's RoomInfo.
 */
package com.weldedex.minihompy9.ui.main.page.chat

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.allerio.apps.popcorn.model.message.RoomInfo
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent

import timber.log.Timber

class ChatRoomAdapter(private val callback : Callback)
    : BaseRecyclerViewAdapter<ChatRoomItemViewHolder>() {

    private val items : MutableList<RoomItem> = mutableListOf()
    private val viewHolderCallback = object : ChatRoomItemViewHolder.Callback {
        override fun onEnter(position: Int, item: RoomItem) {
            Timber.d("onEnter(): position=$position")
            callback.onEnter(position, item.info)
        }

        override fun onExit(position: Int, item: RoomItem) {
            // The row leaves items first, then content is refreshed, and only then is the removal
            // announced and the outer callback told.
            items.removeAt(position)
            content.requestUpdate()
            notifyItemRemoved(position)
            callback.onExit(position, item.info)
        }
    }

    @Suppress("UsePropertyAccessSyntax")
    private val content = bind(object : BaseRecyclerViewContent<RoomItem>(this) {

        // Rows count as the same item when they share a roomNo, even if other fields differ.
        override fun areItemsTheSame(oldItem: RoomItem, newItem: RoomItem): Boolean
                = oldItem.info.roomNo == newItem.info.roomNo

        // A fresh copy, so later edits to items do not change a snapshot content already holds.
        override val nextList: List<RoomItem> get() = items.toList() // 복사

    })

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            isDrawingCacheEnabled = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomItemViewHolder {
        return ChatRoomItemViewHolder(parent, viewHolderCallback)
    }

    override fun onBindViewHolder(holder: ChatRoomItemViewHolder, position: Int) {
        holder.bindData(content[position])
    }

    override fun getItemCount(): Int = content.size

    /**
     * The roomNo doubles as the row id, converted to Long.
     */
    override fun getItemId(position: Int): Long = content[position].info.roomNo.toLong()

    fun setData(newList : List<RoomInfo>) {
        // Clearing also calls requestUpdate, so one setData triggers two updates: first empty,
        // then the sorted list.
        clearItems()
        items.addAll(newList
                .sortedWith(compareBy<RoomInfo> { it.blockYN }.thenByDescending { it.lastUpdateDt })
                .map { RoomItem(info = it) }
        )
        content.requestUpdate()
    }

    private fun clearItems() {
        items.clear()
        content.requestUpdate()
    }

    data class RoomItem(val info: RoomInfo,
                        var opened: Boolean = false,
                        var entered: Boolean = false)

    interface Callback {
        fun onEnter(position: Int, info: RoomInfo)
        fun onExit(position: Int, info: RoomInfo)
    }

}
