/*
 * Wraps a lookup of one room's stored info, by room number, in a command for
 * ChocoAsyncTask4Command. The anonymous Command is the work the base class runs, and
 * RoomInfo.class is passed alongside it as the result type.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;

/**
 * 채팅방 정보. 없으면 null.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class SelectRoomInfoCommand extends ChocoAsyncTask4Command<RoomInfo> {

    public SelectRoomInfoCommand(ResultListener<RoomInfo> listener, final Context context, final int roomNo) {
        super(listener, new Command<RoomInfo>() {
            @Override
            public RoomInfo execute() {
                // Each run builds a new DBTblRoomInfoApi from the captured context, so no database
                // API object outlives a single execution.
                return new DBTblRoomInfoApi(context).selectRoomNo(roomNo);
            }
        }, context, RoomInfo.class, false);
    }
}
