/*
 * Binds one chat room row and turns taps on it into room actions. onDataBind fills the views from
 * the RoomItem's info, then subscribes the row's click and long-click streams and the exit
 * button's click stream. The exit button's open state is kept on the RoomItem, not on the holder,
 * and updateExit reapplies it on every bind. A recycled row therefore shows the state of whatever
 * item it now holds. Taps and exit presses report the holder's adapter position, read at the
 * moment of the click, to the Callback.
 */
package com.weldedex.minihompy9.ui.main.page.chat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allerio.apps.popcorn.utils.TimeUtils
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.longClicks
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.loadProfileImage

/**
 * One chat room of the chat tab: thumbnail, name, member count, last message, its time and the
 * unread count. A tap enters the room; a long press opens the row's exit button, which a tap on the
 * row closes again.
 */
class ChatRoomItemViewHolder private constructor(
        itemView: View,
        private val callback: Callback
) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.chat_roomlist_item, false), callback)

    private val thumbView = itemView.findViewById<ImageView>(R.id.chat_roomlist_item_thumb)
    private val nameView = itemView.findViewById<TextView>(R.id.chat_roomlist_item_name)
    private val countView = itemView.findViewById<TextView>(R.id.chat_roomlist_item_count)
    private val messageView = itemView.findViewById<TextView>(R.id.chat_roomlist_item_message)
    private val dateView = itemView.findViewById<TextView>(R.id.chat_roomlist_item_date)
    private val unreadView = itemView.findViewById<TextView>(R.id.chat_roomlist_item_unread)
    private val exitView = itemView.findViewById<View>(R.id.chat_roomlist_item_exit)

    override fun onDataBind(data: Any?) {
        // Data of any other type returns early and leaves the row as it was.
        val item = data as? ChatRoomAdapter.RoomItem ?: return
        val info = item.info

        thumbView.loadProfileImage(info.roomThumbnail)
        // Falls back from the room name to the member nicknames, then to an empty string.
        nameView.text = info.roomName ?: info.nicknames ?: ""
        // groupYN is compared with true, so a null value counts as not a group; the member count
        // shows only for group rooms with more than zero members.
        if (info.groupYN == true && info.countUser > 0) {
            countView.text = info.countUser.toString()
            countView.visible()
        } else {
            countView.gone()
        }
        messageView.text = info.lastMsg ?: ""
        // A lastUpdateDt of zero or less leaves the date blank instead of formatting an elapsed
        // time.
        dateView.text = if (info.lastUpdateDt > 0) TimeUtils.getElapsedTime(context, info.lastUpdateDt) else ""
        if (info.unreadCount > 0) {
            // Counts over 99 are capped: 150 shows "99+", while 99 shows "99".
            unreadView.text = if (info.unreadCount > 99) "99+" else info.unreadCount.toString()
            unreadView.visible()
        } else {
            unreadView.gone()
        }
        updateExit(item)

        // The position is read when the click happens, because the row may have moved since bind.
        // A negative value such as RecyclerView.NO_POSITION (-1), seen while the row is being
        // removed, drops the click.
        itemView.clicks().bindThrottling().subscribe {
            val position = adapterPosition
            if (position < 0) return@subscribe
            // While the exit button is open, a tap only closes it; the room is entered only by a
            // tap on a closed row.
            if (item.opened) {
                item.opened = false
                updateExit(item)
            } else {
                item.entered = true
                callback.onEnter(position, item)
            }
        }
        // A long press toggles the button, so a second long press closes it again; no position
        // check is needed because only the item changes.
        itemView.longClicks().bind().subscribe {
            item.opened = !item.opened
            updateExit(item)
        }
        // The exit press only forwards the item and its position; the actual leaving is done by
        // the callback.
        exitView.clicks().bindThrottling().subscribe {
            val position = adapterPosition
            if (position >= 0) callback.onExit(position, item)
        }
    }

    /**
     * Runs at bind and after every toggle, so the button's visibility always follows item.opened.
     */
    private fun updateExit(item: ChatRoomAdapter.RoomItem) {
        if (item.opened) exitView.visible() else exitView.gone()
    }

    /**
     * Receives the row's current adapter position together with its RoomItem.
     */
    interface Callback {
        fun onEnter(position: Int, item: ChatRoomAdapter.RoomItem)
        fun onExit(position: Int, item: ChatRoomAdapter.RoomItem)
    }
}
