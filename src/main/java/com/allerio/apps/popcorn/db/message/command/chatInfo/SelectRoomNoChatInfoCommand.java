/*
 * Pages through a room's stored messages around a reference message and delivers the page as a
 * list.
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
 * 채팅방 메시지를 기준 메시지(chatInfo) 앞("&lt;") 또는 뒤로 limit 건 읽는다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectRoomNoChatInfoCommand extends ChocoAsyncTask4Command<List<ChatInfo>> {

    public SelectRoomNoChatInfoCommand(ResultListener<List<ChatInfo>> listener, final Context context, final int roomNo, final int limit, final ChatInfo chatInfo, final String movePosition) {
        // List.class is passed in place of a List<ChatInfo> class because Java has no class
        // literal for a parameterized type.
        super(listener, new Command<List<ChatInfo>>() {
            @Override
            public List<ChatInfo> execute() {
                // roomNo, limit, chatInfo and movePosition go to selectRoomNo untouched; there is
                // no bounds check on limit and no null check on chatInfo here.
                return new DBTblChatInfoApi(context).selectRoomNo(roomNo, limit, chatInfo, movePosition);
            }
        }, context, List.class, false);
    }
}
