/*
 * Deletes a single room and all its dependent records by handing its number to RoomDeleter as a
 * one-element list.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.model.message.RoomInfo;

/**
 * 채팅방과 그 방의 메시지, 참여자, 남긴 글, 읽은 위치를 모두 지운다. 결과는 지운 방 수.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class DeleteRoomCommand extends ChocoAsyncTask4Command<Integer> {

    public DeleteRoomCommand(ResultListener<Integer> listener, final Context context, final RoomInfo roomInfo) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                // roomInfo must be non-null because getRoomNo is called on it. Only its room
                // number is used, and the result is the count RoomDeleter returns from the room
                // table.
                return RoomDeleter.deleteRooms(context, java.util.Collections.singletonList(roomInfo.getRoomNo()));
            }
        }, context, Integer.class, false);
    }
}
