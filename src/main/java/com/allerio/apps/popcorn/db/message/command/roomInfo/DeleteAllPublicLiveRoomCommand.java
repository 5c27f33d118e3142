/*
 * Finds every public live room in the room table and removes each one, together with its dependent
 * records, through RoomDeleter.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 공개 라이브 채팅방(다시 들어갈 때 새로 받는 방)을 모두 지운다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class DeleteAllPublicLiveRoomCommand extends ChocoAsyncTask4Command<Void> {

    public DeleteAllPublicLiveRoomCommand(ResultListener<Void> listener, final Context context) {
        super(listener, new Command<Void>() {
            @Override
            public Void execute() {
                // The room list is read when the command runs, not at construction, so rooms
                // stored in between are included.
                List<RoomInfo> rooms = new DBTblRoomInfoApi(context).selectAllPublicLiveRoom();
                // With no matching rooms, RoomDeleter is never called and nothing is deleted.
                if (rooms != null && !rooms.isEmpty()) {
                    // Only room numbers are needed, so the RoomInfo list is reduced to them. Three
                    // rooms, for example, give a three-entry list that goes into one deleteRooms
                    // call.
                    List<Integer> roomNos = new ArrayList<Integer>();
                    for (RoomInfo room : rooms) {
                        roomNos.add(room.getRoomNo());
                    }
                    RoomDeleter.deleteRooms(context, roomNos);
                }
                // The count returned by deleteRooms is dropped, because a Void result can only be
                // null.
                return null;
            }
        }, context, Void.class, false);
    }
}
