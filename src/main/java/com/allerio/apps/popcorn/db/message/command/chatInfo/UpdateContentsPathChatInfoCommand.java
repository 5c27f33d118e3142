/*
 * Replaces the stored server file path of one message with contentsPath and reports the Boolean
 * result.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;

/**
 * 메시지의 서버 파일 경로를 바꾼다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateContentsPathChatInfoCommand extends ChocoAsyncTask4Command<Boolean> {

    /**
     * chatInfo selects the row and contentsPath is the new value. Both are read only when execute
     * runs, and this class itself never modifies the chatInfo object.
     */
    public UpdateContentsPathChatInfoCommand(ResultListener<Boolean> listener, final Context context, final ChatInfo chatInfo, final String contentsPath) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                return new DBTblChatInfoApi(context).updateContentPath(chatInfo, contentsPath);
            }
        }, context, Boolean.class, false);
    }
}
