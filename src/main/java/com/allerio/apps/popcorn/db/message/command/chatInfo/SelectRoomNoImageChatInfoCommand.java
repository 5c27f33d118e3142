/*
 * Fetches every photo message of one chat room as a list, with roomNo as the only input.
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
 * 채팅방의 사진 메시지 목록.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectRoomNoImageChatInfoCommand extends ChocoAsyncTask4Command<List<ChatInfo>> {

    public SelectRoomNoImageChatInfoCommand(ResultListener<List<ChatInfo>> listener, final Context context, final int roomNo) {
        super(listener, new Command<List<ChatInfo>>() {
            @Override
            public List<ChatInfo> execute() {
                // The query is handed whole to selectRoomNoPhoto. The raw List.class given to the
                // base constructor is the only runtime type the base gets, since
                // List<ChatInfo>.class cannot be written in Java.
                return new DBTblChatInfoApi(context).selectRoomNoPhoto(roomNo);
            }
        }, context, List.class, false);
    }
}
