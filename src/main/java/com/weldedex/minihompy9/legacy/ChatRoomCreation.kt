/*
 * Creates a one-to-one chat room by calling RoomCreate on a ChatRoomCreate. The ConnChatRoomCreate
 * result reaches the Single through LegacyResultListener.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 1:1 채팅방 생성. */
class ChatRoomCreation(
    private val context: Context,
    private val userId: String,
    private val friendId: String,
) : SingleOnSubscribe<ConnChatRoomCreate> {

    override fun subscribe(emitter: SingleEmitter<ConnChatRoomCreate>) {
        // A new ChatRoomCreate is built for each subscription. The user and friend ids each go in
        // as a mutable list of one element, and the two nulls and the trailing 0 are passed as
        // they stand.
        ChatRoomCreate(context).RoomCreate(
            LegacyResultListener(emitter),
            null,
            null,
            mutableListOf(userId),
            mutableListOf(friendId),
            0,
        )
    }
}
