/*
 * Loads the draft text saved for one room and delivers it to the listener as a LastInputMsg.
 */
package com.allerio.apps.popcorn.db.message.command.lastInputMsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblLastInputMsgApi;
import com.allerio.apps.popcorn.model.message.LastInputMsg;

/**
 * 채팅방에 남겨 둔 입력 글. 없으면 null.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectLastInputMsgCommand extends ChocoAsyncTask4Command<LastInputMsg> {

    public SelectLastInputMsgCommand(ResultListener<LastInputMsg> listener, final Context context, final int roomNo) {
        super(listener, new Command<LastInputMsg>() {
            @Override
            public LastInputMsg execute() {
                // roomNo alone is the lookup key. LastInputMsg.class tells the base the result
                // type, and a plain class literal works here because the result is not generic.
                return new DBTblLastInputMsgApi(context).selectRoomNo(roomNo);
            }
        }, context, LastInputMsg.class, false);
    }
}
