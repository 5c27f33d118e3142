/*
 * Wraps a single selectLastRoom call on the room table in a command whose result type is RoomInfo.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;

/**
 * 가장 최근에 갱신된 채팅방. 없으면 null.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectLastRoomInfoCommand extends ChocoAsyncTask4Command<RoomInfo> {

    public SelectLastRoomInfoCommand(ResultListener<RoomInfo> listener, final Context context) {
        super(listener, new Command<RoomInfo>() {
            @Override
            public RoomInfo execute() {
                // No input other than the context is needed, and a new table API serves just this
                // one read.
                return new DBTblRoomInfoApi(context).selectLastRoom();
            }
        }, context, RoomInfo.class, false);
    }
}
