/*
 * Stores one chat message through the chat table API's insert and passes the Boolean outcome to
 * the listener unchanged.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;

/**
 * 메시지 한 건을 저장한다 (같은 msgSid/isTrueSid 는 바꾼다).
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class InsertChatInfoCommand extends ChocoAsyncTask4Command<Boolean> {

    public InsertChatInfoCommand(ResultListener<Boolean> listener, final Context context, final ChatInfo chatInfo) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // A new table API is created for each run, and chatInfo is captured by reference,
                // so the object as it stands at run time is what gets written.
                return new DBTblChatInfoApi(context).insert(chatInfo);
            }
        }, context, Boolean.class, false);
    }
}
