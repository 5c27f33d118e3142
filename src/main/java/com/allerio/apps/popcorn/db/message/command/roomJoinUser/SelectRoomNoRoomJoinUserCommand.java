/*
 * Wraps reading a room's participant list in a command for ChocoAsyncTask4Command. The anonymous
 * Command returns whatever DBTblRoomJoinUsersApi.selectRoomNo gives for the captured roomNo.
 */
package com.allerio.apps.popcorn.db.message.command.roomJoinUser;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomJoinUsersApi;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import java.util.List;

/**
 * 채팅방 참여자 목록 (참여자 정보 포함, 나는 빠진다).
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectRoomNoRoomJoinUserCommand extends ChocoAsyncTask4Command<List<RoomJoinUsers>> {

    public SelectRoomNoRoomJoinUserCommand(ResultListener<List<RoomJoinUsers>> listener, final Context context, final int roomNo) {
        // The base class receives the raw List.class because Java has no class literal for
        // List<RoomJoinUsers>. The element type is fixed only by the generic parameter, not by
        // this token.
        super(listener, new Command<List<RoomJoinUsers>>() {
            @Override
            public List<RoomJoinUsers> execute() {
                return new DBTblRoomJoinUsersApi(context).selectRoomNo(roomNo);
            }
        }, context, List.class, false);
    }
}
