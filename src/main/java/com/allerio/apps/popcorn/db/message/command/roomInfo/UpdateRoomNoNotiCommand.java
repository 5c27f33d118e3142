/*
 * Wraps saving a room's notification on/off choice in a command for ChocoAsyncTask4Command. The
 * anonymous Command passes roomNo and notiYN unchanged to DBTblRoomInfoApi.updateNotiYN, and
 * Boolean.class is given as the result type.
 */
package com.allerio.apps.popcorn.db.message.command.roomInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblRoomInfoApi;

/**
 * 채팅방 알림 켜기/끄기를 저장한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateRoomNoNotiCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpdateRoomNoNotiCommand(ResultListener<Boolean> listener, final Context context, final int roomNo, final boolean notiYN) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // The returned Boolean is exactly what updateNotiYN reports. Nothing here changes
                // or checks it.
                return new DBTblRoomInfoApi(context).updateNotiYN(roomNo, notiYN);
            }
        }, context, Boolean.class, false);
    }
}
