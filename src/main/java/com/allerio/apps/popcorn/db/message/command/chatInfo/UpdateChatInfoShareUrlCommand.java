/*
 * Writes link preview data, held in a UrlMetaData, onto the stored message identified by msgSid.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.weldedex.minihompy.write.data.UrlMetaData;
import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;

/**
 * 메시지의 링크 미리보기 정보를 저장한다.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateChatInfoShareUrlCommand extends ChocoAsyncTask4Command<Boolean> {

    public UpdateChatInfoShareUrlCommand(ResultListener<Boolean> listener, final Context context, final int msgSid, final UrlMetaData urlMetaData) {
        super(listener, new Command<Boolean>() {
            @Override
            public Boolean execute() {
                // The message is found by msgSid alone, not by room. urlMetaData is passed as
                // given with no null check here, and the Boolean from updateShareUrlMetadata
                // becomes the result.
                return new DBTblChatInfoApi(context).updateShareUrlMetadata(msgSid, urlMetaData);
            }
        }, context, Boolean.class, false);
    }
}
