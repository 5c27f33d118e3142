/*
 * Wraps deleting one participant row, matched on both room number and user number, in a command
 * for ChocoAsyncTask4Command. Integer.class is given as the result type.
 */
package com.allerio.apps.popcorn.db.message.command.roomJoinUser;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomJoinUsersApi;

/**
 * 채팅방에서 나간 참여자를 지운다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class DeleteUserRoomNoUserNoCommand extends ChocoAsyncTask4Command<Integer> {

    public DeleteUserRoomNoUserNoCommand(ResultListener<Integer> listener, final Context context, final int roomNo, final int userNo) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                // Both roomNo and userNo go into the match, so other users in the same room and
                // the same user in other rooms are left alone.
                return new DBTblRoomJoinUsersApi(context).deleteRoomNoUserNo(roomNo, userNo);
            }
        }, context, Integer.class, false);
    }
}
