/*
 * Runs updateRoomNoIsSending for one room and forwards its Boolean as the command result.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;

/**
 * 채팅방에서 보내는 중이던 메시지를 실패 상태로 바꾼다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateRoomNoIsSendingCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpdateRoomNoIsSendingCommand(ResultListener<Boolean> listener, final Context context, final int roomNo) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // Only roomNo is passed, so every matching message in that room is changed in one
                // table call.
                return new DBTblChatInfoApi(context).updateRoomNoIsSending(roomNo);
            }
        }, context, Boolean.class, false);
    }
}
