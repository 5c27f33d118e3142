/*
 * Replaces a room's participant list in one background command. It first upserts every user's
 * details, then deletes all join rows of the room, then inserts one join row per given user, so
 * the room ends up with exactly the given members.
 */
package com.allerio.apps.popcorn.db.message.command.roomUser;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomJoinUsersApi;
import com.allerio.apps.popcorn.db.message.DBTblRoomUserApi;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import com.allerio.apps.popcorn.model.message.RoomUser;
import java.util.ArrayList;
import java.util.List;

/**
 * 채팅방 참여자 목록을 새로 저장한다: 참여자 정보(ROOM_USER)를 넣고 방의 참여 목록(ROOM_JOIN_USERS)을 바꾼다. 결과는 참여자 수.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class InsertAllRoomUserCommand extends ChocoAsyncTask4Command<Integer> {

    public InsertAllRoomUserCommand(ResultListener<Integer> listener, final Context context, final List<RoomUser> roomUsers, final int roomNo) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                // With a null list nothing is touched: user details and the room's existing join
                // rows stay as they are, and the result is 0.
                if (roomUsers == null) {
                    return 0;
                }
                // User details are written before the join rows are rebuilt, so every join row
                // inserted below has a matching user entry already saved.
                new DBTblRoomUserApi(context).upsertAll(roomUsers);
                DBTblRoomJoinUsersApi joinApi = new DBTblRoomJoinUsersApi(context);
                // The room's old rows are deleted even when roomUsers is empty. An empty list
                // therefore clears the room's members and returns 0.
                joinApi.deleteRoomNo(roomNo);
                List<RoomJoinUsers> joins = new ArrayList<RoomJoinUsers>();
                for (RoomUser user : roomUsers) {
                    RoomJoinUsers join = new RoomJoinUsers();
                    join.setRoomNo(roomNo);
                    join.setUserNo(user.getUserNo());
                    joins.add(join);
                }
                // insertAll is skipped for an empty list. For three users, three join rows are
                // built and insertAll's result is returned.
                return joins.isEmpty() ? 0 : joinApi.insertAll(joins);
            }
        }, context, Integer.class, false);
    }
}
