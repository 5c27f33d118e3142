/*
 * Runs the chat table's encrypt-for-upgrade pass as a command and reports a fixed result to the
 * listener.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;

/**
 * DB 버전을 올릴 때 저장된 메시지를 모두 암호화해 다시 저장한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class ChatEncryptDBUpgradeCommand extends ChocoAsyncTask4Command<Boolean> {

    public ChatEncryptDBUpgradeCommand(ResultListener<Boolean> listener, final Context context) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // A fresh table API is built for each run from the captured context, and any value
                // msgEncryptForDBUpgrade returns is dropped.
                new DBTblChatInfoApi(context).msgEncryptForDBUpgrade();
                // This is always true once the call above returns, so the listener learns only
                // that the pass finished.
                return true;
            }
        }, context, Boolean.class, false);
    }
}
