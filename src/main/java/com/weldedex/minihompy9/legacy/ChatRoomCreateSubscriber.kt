/*
 * Adapts chat room creation to an RxJava Single: each subscription builds a ChatRoomCreate for the
 * context and calls RoomCreate with the user and the friend, each wrapped in a one-item list.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ChatRoomCreateSubscriber(
        private val context: Context,
        private val userNo: String,
        private val friendNo: String) : SingleOnSubscribe<ConnChatRoomCreate> {

    override fun subscribe(e: SingleEmitter<ConnChatRoomCreate>) {
        ChatRoomCreate(context).apply {
            RoomCreate(LegacyResultListener(e), null, null, mutableListOf(userNo), mutableListOf(friendNo), 0)
        }
    }

}
