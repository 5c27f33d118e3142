/*
 * Rewrites the identifying pair of one stored message in a single updateIsSend call and reports
 * the Boolean result.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;

/**
 * 보낸 메시지의 (msgSid, isSend) 를 서버가 준 순번과 전송 상태로 바꾼다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateIsSendChatInfoCommand extends ChocoAsyncTask4Command<Boolean> {

    /**
     * The old (msgSid, isSend) pair locates the row and the new pair replaces it. For example, an
     * entry stored under (msgSid, isSend) is afterwards found only under (newMsgSid, newIsSend).
     */
    public UpdateIsSendChatInfoCommand(ResultListener<Boolean> listener, final Context context, final int msgSid, final int isSend, final int newMsgSid, final int newIsSend) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                return new DBTblChatInfoApi(context).updateIsSend(msgSid, isSend, newMsgSid, newIsSend);
            }
        }, context, Boolean.class, false);
    }
}
