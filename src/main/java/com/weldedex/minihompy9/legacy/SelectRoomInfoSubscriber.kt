/*
 * Reads a chat room's RoomInfo by room id as an RxJava Single, executing a database command with a
 * listener around the emitter; each subscription runs the command again.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectRoomInfoCommand
import com.allerio.apps.popcorn.model.message.RoomInfo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class SelectRoomInfoSubscriber(
        private val context: Context,
        private val roomId: Int) : SingleOnSubscribe<RoomInfo> {

    override fun subscribe(e: SingleEmitter<RoomInfo>) {
        SelectRoomInfoCommand(LegacyResultListener(e), context, roomId).execute()
    }

}
