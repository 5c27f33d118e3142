/*
 * Applies a list of per-message read counts, given as ConnChatReadInfo entries, to the chat table.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import java.util.List;

/**
 * 서버가 알려 준 메시지별 읽은 수를 반영한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateReadCountListCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpdateReadCountListCommand(ResultListener<Boolean> listener, final Context context, final List<ConnChatReadInfo> readInfos) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // The whole list goes to the table in one call rather than one call per entry, and
                // no return value is used.
                new DBTblChatInfoApi(context).updateReadCountList(readInfos);
                // The result is fixed at true whenever the update returns, so it cannot report how
                // many entries matched a stored message.
                return true;
            }
        }, context, Boolean.class, false);
    }
}
