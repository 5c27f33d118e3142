/*
 * Saves a LastUserUpdateTime built from roomNo and updateTime and reports whether the insert
 * succeeded.
 */
package com.allerio.apps.popcorn.db.message.command.lastUserUpdateTime;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblLastUserUpdateTimeApi;
import com.allerio.apps.popcorn.model.message.LastUserUpdateTime;

/**
 * 채팅방 참여자 목록을 받은 시각을 저장한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpsertLastUserUpdateTimeCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpsertLastUserUpdateTimeCommand(ResultListener<Boolean> listener, final Context context, final int roomNo, final long updateTime) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // The object is assembled inside execute, so each run writes a fresh object.
                // updateTime is a long passed through unchanged, with no unit conversion here.
                LastUserUpdateTime time = new LastUserUpdateTime();
                time.setRoomNo(roomNo);
                time.setUpdateTime(updateTime);
                // The Boolean from the table insert is the command result.
                return new DBTblLastUserUpdateTimeApi(context).insert(time);
            }
        }, context, Boolean.class, false);
    }
}
