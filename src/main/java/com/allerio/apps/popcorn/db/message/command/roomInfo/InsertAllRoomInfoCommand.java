/*
 * Saves a list of rooms through the room table's insertAll and returns the count, skipping the
 * table when there is nothing to save.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import java.util.List;

/**
 * 채팅방 목록을 저장한다. 결과는 저장한 방 수.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class InsertAllRoomInfoCommand extends ChocoAsyncTask4Command<Integer> {

    public InsertAllRoomInfoCommand(ResultListener<Integer> listener, final Context context, final List<RoomInfo> roomInfos) {
        super(listener, new Command<Integer>() {
            @Override
            public Integer execute() {
                // A null or empty list returns 0 without creating the table API, so the listener
                // gets a number even when the input is empty.
                if (roomInfos == null || roomInfos.isEmpty()) {
                    return 0;
                }
                // Otherwise the count is whatever insertAll reports.
                return new DBTblRoomInfoApi(context).insertAll(roomInfos);
            }
        }, context, Integer.class, false);
    }
}
