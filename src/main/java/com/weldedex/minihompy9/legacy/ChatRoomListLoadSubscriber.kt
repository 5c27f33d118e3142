/*
 * Turns the first load of the chat room list into an RxJava Completable; subscribe never signals
 * by itself, so completion rests on the callback built around the emitter.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomListDBLoad

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class ChatRoomListLoadSubscriber(
        private val context: Context) : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        ChatRoomListDBLoad(context).apply {
            firstLoadRoomList(LegacyDBLoadCallback(e))
        }
    }

}
