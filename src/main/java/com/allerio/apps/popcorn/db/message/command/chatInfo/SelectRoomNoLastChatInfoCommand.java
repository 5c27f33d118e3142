/*
 * Reads the latest stored message of one room and gives it to the listener as a ChatInfo.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;

/**
 * 채팅방의 마지막 메시지. 없으면 null.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectRoomNoLastChatInfoCommand extends ChocoAsyncTask4Command<ChatInfo> {

    /**
     * Unlike most commands here, the caller chooses the last base argument through showProgress.
     * The Command does not capture it, so it does not need to be final.
     */
    public SelectRoomNoLastChatInfoCommand(ResultListener<ChatInfo> listener, final Context context, final int roomNo, boolean showProgress) {
        super(listener, new Command<ChatInfo>() {
            @Override
            public ChatInfo execute() {
                // roomNo is the only input, and a new table API is made for this single read.
                return new DBTblChatInfoApi(context).selectRoomNoLast(roomNo);
            }
        }, context, ChatInfo.class, showProgress);
    }
}
