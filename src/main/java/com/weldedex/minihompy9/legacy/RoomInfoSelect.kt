/*
 * Reads one chat room's RoomInfo by running SelectRoomInfoCommand for the given room id, with
 * LegacyResultListener passing the result to the Single; each subscription runs the command again.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectRoomInfoCommand
import com.allerio.apps.popcorn.model.message.RoomInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 채팅방 정보 로드. */
class RoomInfoSelect(
    private val context: Context,
    private val roomId: Int,
) : SingleOnSubscribe<RoomInfo> {

    override fun subscribe(emitter: SingleEmitter<RoomInfo>) {
        SelectRoomInfoCommand(
            LegacyResultListener(emitter),
            context,
            roomId,
        ).execute()
    }
}
