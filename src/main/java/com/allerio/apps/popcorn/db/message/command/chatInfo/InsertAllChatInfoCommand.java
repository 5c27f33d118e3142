/*
 * Saves a batch of chat messages through one insertAll call and hands the returned count to the
 * listener.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import java.util.List;

/**
 * 메시지 여러 건을 저장한다. 결과는 저장한 건수.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class InsertAllChatInfoCommand extends ChocoAsyncTask4Command<Integer> {

    /**
     * showProgress is not final because only the base constructor uses it and the Command never
     * captures it. The list is read when execute runs, so entries added to it before then are
     * saved too.
     */
    public InsertAllChatInfoCommand(ResultListener<Integer> listener, final Context context, final List<ChatInfo> chatInfos, boolean showProgress) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                return new DBTblChatInfoApi(context).insertAll(chatInfos);
            }
        }, context, Integer.class, showProgress);
    }
}
