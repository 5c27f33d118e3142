/*
 * Removes rooms by number from the room table and from every table that keys rows by room number,
 * for use only by the commands in this package.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.db.message.DBTblLastInputMsgApi;
import com.allerio.apps.popcorn.db.message.DBTblLastReadInfoApi;
import com.allerio.apps.popcorn.db.message.DBTblLastUserUpdateTimeApi;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;
import com.allerio.apps.popcorn.db.message.DBTblRoomJoinUsersApi;

import java.util.List;

/**
 * 채팅방을 지울 때 그 방에 딸린 기록(메시지, 참여자, 남긴 입력 글, 읽은 위치, 참여자 갱신 시각)도 같이 지운다.
 */
class RoomDeleter {

    /**
     * @return 지운 채팅방 수
     */
    static int deleteRooms(Context context, List<Integer> roomNos) {
        // Null or empty input returns 0 before any table API is created, so callers may pass an
        // empty list safely.
        if (roomNos == null || roomNos.isEmpty()) {
            return 0;
        }
        // The five dependent tables are cleared first, each with the whole list in a single call,
        // and their counts are discarded.
        new DBTblChatInfoApi(context).deleteRoomNo(roomNos);
        new DBTblRoomJoinUsersApi(context).deleteRoomNo(roomNos);
        new DBTblLastInputMsgApi(context).deleteRoomNo(roomNos);
        new DBTblLastReadInfoApi(context).deleteRoomNo(roomNos);
        new DBTblLastUserUpdateTimeApi(context).deleteRoomNo(roomNos);
        // The room table is cleared last, and only its count is returned. For a list of two rooms,
        // the result counts rows removed from the room table alone, however many messages went
        // with them.
        return new DBTblRoomInfoApi(context).deleteRoomNo(roomNos);
    }
}
