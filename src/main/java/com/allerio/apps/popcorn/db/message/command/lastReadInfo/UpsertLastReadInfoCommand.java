/*
 * Saves a LastReadInfo built by the caller through the last-read table's insert and forwards the
 * Boolean.
 */
package com.allerio.apps.popcorn.db.message.command.lastReadInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblLastReadInfoApi;
import com.allerio.apps.popcorn.model.message.LastReadInfo;

/**
 * 채팅방에서 마지막으로 읽은 메시지 순번을 저장한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpsertLastReadInfoCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpsertLastReadInfoCommand(ResultListener<Boolean> listener, final Context context, final LastReadInfo lastReadInfo) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // Unlike the other upserts in these commands, the model object arrives ready-made
                // from the caller, and its fields are neither checked nor set here.
                return new DBTblLastReadInfoApi(context).insert(lastReadInfo);
            }
        }, context, Boolean.class, false);
    }
}
