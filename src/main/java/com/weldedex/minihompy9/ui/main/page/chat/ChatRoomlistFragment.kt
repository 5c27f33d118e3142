/*
 * Lists the chat rooms stored in the local message DB and keeps them in step with the server.
 * onViewCreated builds the adapter and shows the stored rooms at once. onResume, pull-to-refresh
 * and the return from an opened room each run loadRooms, which syncs through LegacyApi and then
 * re-reads the DB with showRooms. Leaving a room runs a local delete, which re-reads the list when
 * it ends, and sends a leave command to the server.
 */
package com.weldedex.minihompy9.ui.main.page.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.command.message.RoomLeaveCommand
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteRoomCommand
import com.allerio.apps.popcorn.model.message.RoomInfo
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomLeave
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The main screen's chat tab: the chat rooms of the local message DB, refreshed from the server
 * when the tab shows, on pull-to-refresh and when a room opened from here closes. A room is
 * entered with a tap; leaving it deletes it locally and tells the server.
 */
class ChatRoomlistFragment : BaseFragment() {

    /**
     * These three are set in onViewCreated; loadRooms and showRooms touch them, so they must not
     * run before it.
     */
    private lateinit var adapter: ChatRoomAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.chat_roomlist_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ChatRoomAdapter(object : ChatRoomAdapter.Callback {
            override fun onEnter(position: Int, info: RoomInfo) {
                // Opened with REQUEST_ROOM, so closing the room returns to onActivityResult, which
                // reloads the list.
                ChatRoomFActivity.startByListForResult(requireActivity(), info, REQUEST_ROOM)
            }

            override fun onExit(position: Int, info: RoomInfo) {
                leaveRoom(info)
            }
        })
        // With stable ids the RecyclerView can match rows across setData calls, which requires the
        // adapter to supply per-item ids.
        adapter.setHasStableIds(true)
        view.findViewById<RecyclerView>(R.id.chat_roomlist_list).adapter = adapter
        emptyView = view.findViewById(R.id.chat_roomlist_empty)
        emptyView.setText(R.string.chat_roomlist_empty)
        refreshLayout = view.findViewById(R.id.chat_roomlist_refresh)
        refreshLayout.setOnRefreshListener { loadRooms(true) }
        // Shows what the DB already holds straight away, before the sync started in onResume
        // finishes.
        showRooms()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the fragment syncs again; userRefresh is false because the
        // pull-to-refresh spinner was not started here.
        loadRooms(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only while the fragment still has a view, because showRooms writes to the list's
        // views.
        if (requestCode == REQUEST_ROOM && view != null) {
            loadRooms(false)
        }
    }

    /**
     * Brings the server's room list into the DB, then shows the DB's rooms; when the server is
     * unreachable the rooms already stored are shown.
     */
    private fun loadRooms(userRefresh: Boolean) {
        // The context is read once on the main thread and captured for the background work.
        val context = context
        // The sync runs on the io scheduler. onErrorComplete turns a failed sync into a plain
        // completion, so no error reaches subscribe. doFinally stops the spinner only for a user
        // refresh, and it runs on success, failure or disposal alike.
        LegacyApi.roomListFirstLoads(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .doFinally { if (userRefresh) refreshLayout.isRefreshing = false }
                .bind()
                .subscribe { showRooms() }
    }

    private fun showRooms() {
        val context = context
        // The DB read runs on the io scheduler and the rooms reach the adapter on the main thread.
        // A null from selectAll counts as no rooms, so the empty text shows.
        Single.fromCallable { DBTblRoomInfoApi(context).selectAll() ?: emptyList<RoomInfo>() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bind()
                .subscribe({ rooms ->
                    adapter.setData(rooms)
                    // The empty text is shown only when the DB returned no rooms.
                    if (rooms.isEmpty()) emptyView.visible() else emptyView.gone()
                }, { timber.w("showRooms(): $it") })
    }

    /**
     * Without an attached activity nothing happens, since both commands take one.
     */
    private fun leaveRoom(info: RoomInfo) {
        val activity = activity ?: return
        // The list is re-read after the local delete whether it succeeds or fails, so the rows
        // match the DB either way.
        DeleteRoomCommand(object : DefaultResultListener<Int>() {
            override fun onResult(deleteCount: Int?) {
                showRooms()
            }

            override fun onFail() {
                timber.w("leaveRoom(): local delete failed, room=${info.roomNo}")
                showRooms()
            }
        }, activity, info).execute()
        // The server leave starts right after the local delete is started, without waiting for it,
        // and with a null listener its outcome is not handled here.
        RoomLeaveCommand(null, activity, ConnChatRoomLeave::class.java, false, info.roomNo).execute()
    }

    companion object {
        /**
         * Request code that onActivityResult matches to reload after a room closes.
         */
        private const val REQUEST_ROOM = 3010
    }
}
