/*
 * Removes the saved draft text of one room through the last-input table and reports the delete
 * count.
 */
package com.allerio.apps.popcorn.db.message.command.lastInputMsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblLastInputMsgApi;

/**
 * 채팅방에 남겨 둔 입력 글을 지운다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class DeleteInputMsgRoomNoCommand extends ChocoAsyncTask4Command<Integer> {

    public DeleteInputMsgRoomNoCommand(ResultListener<Integer> listener, final Context context, final int roomNo) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                // Unlike RoomDeleter, which passes a list of room numbers, this calls deleteRoomNo
                // with a single int roomNo.
                return new DBTblLastInputMsgApi(context).deleteRoomNo(roomNo);
            }
        }, context, Integer.class, false);
    }
}
