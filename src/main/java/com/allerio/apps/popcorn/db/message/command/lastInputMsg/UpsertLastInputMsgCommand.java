/*
 * Builds a LastInputMsg from a room number and a text and saves it through the last-input table.
 */
package com.allerio.apps.popcorn.db.message.command.lastInputMsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblLastInputMsgApi;
import com.allerio.apps.popcorn.model.message.LastInputMsg;

/**
 * 채팅방에 남겨 둔 입력 글을 저장한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpsertLastInputMsgCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpsertLastInputMsgCommand(ResultListener<Boolean> listener, final Context context, final int roomNo, final String msg) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // The model object is created inside execute, so a new one is built on each run,
                // on whatever thread runs the command.
                LastInputMsg lastInputMsg = new LastInputMsg();
                lastInputMsg.setRoomNo(roomNo);
                // msg is stored exactly as given; no trimming or null check happens here.
                lastInputMsg.setMsg(msg);
                return new DBTblLastInputMsgApi(context).insert(lastInputMsg);
            }
        }, context, Boolean.class, false);
    }
}
