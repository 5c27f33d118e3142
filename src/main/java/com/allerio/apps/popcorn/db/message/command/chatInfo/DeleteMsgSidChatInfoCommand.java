/*
 * Wraps a single-message delete on the chat table in a command whose Integer result is the count
 * that deleteMsgSid returns.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;

/**
 * 메시지 한 건을 지운다. isFileDel 이면 보내지 못한 사진의 로컬 파일도 지운다. 결과는 지운 건수.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class DeleteMsgSidChatInfoCommand extends ChocoAsyncTask4Command<Integer> {

    /**
     * context, chatInfo and isFileDel are final so the anonymous Command can read them when it
     * runs later. The trailing false fills the same base slot that other commands fill from a
     * showProgress parameter.
     */
    public DeleteMsgSidChatInfoCommand(ResultListener<Integer> listener, final Context context, final ChatInfo chatInfo, final boolean isFileDel) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                return new DBTblChatInfoApi(context).deleteMsgSid(chatInfo, isFileDel);
            }
        }, context, Integer.class, false);
    }
}
