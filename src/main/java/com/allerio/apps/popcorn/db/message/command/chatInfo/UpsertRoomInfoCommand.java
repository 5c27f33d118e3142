/*
 * Writes one RoomInfo through the room table's insert, the same call InsertRoomInfoCommand makes,
 * and reports the Boolean.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;

/**
 * 채팅방 정보를 저장한다 (같은 방은 바꾼다).
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpsertRoomInfoCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpsertRoomInfoCommand(ResultListener<Boolean> listener, final Context context, final RoomInfo roomInfo) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // roomInfo is read at run time, so any changes made to the object before the
                // command executes are what get stored.
                return new DBTblRoomInfoApi(context).insert(roomInfo);
            }
        }, context, Boolean.class, false);
    }
}
