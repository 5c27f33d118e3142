/*
 * Triggers the first load of the chat room list from the local database through ChatRoomListDBLoad
 * and bridges its callback to a Completable via LegacyDBLoadCallback; subscribers get no room data
 * back, only the Completable's outcome.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomListDBLoad
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/** 채팅방 목록 DB 로드 — 레거시 `firstLoadRoomList(OnDBLoadListener)` 콜백 → Completable 매핑. */
class ChatRoomDbLoad(
    private val context: Context,
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        ChatRoomListDBLoad(context).firstLoadRoomList(LegacyDBLoadCallback(emitter))
    }
}
