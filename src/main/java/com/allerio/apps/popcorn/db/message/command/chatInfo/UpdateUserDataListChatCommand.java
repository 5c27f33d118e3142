/*
 * For each room participant, writes the user's current nickname and thumbnail into the messages
 * that user sent, then returns the same list.
 */
package com.allerio.apps.popcorn.db.message.command.chatInfo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ChocoAsyncTask4Command;
import com.allerio.apps.popcorn.command.base.Command;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.model.message.RoomUser;
import java.util.List;

/**
 * 참여자의 바뀐 닉네임과 썸네일을 그 사용자가 보낸 메시지에 반영한다. 결과는 받은 목록.
 * <p/>
 * execute() 는 백그라운드에서 실행하고 결과를 listener 로 알린다. execTask(false) 면 바로 실행해 결과를 돌려준다.
 */
public class UpdateUserDataListChatCommand extends ChocoAsyncTask4Command<List<RoomUser>> {

    public UpdateUserDataListChatCommand(ResultListener<List<RoomUser>> listener, final Context context, final List<RoomUser> roomUsers) {
        super(listener, new Command<List<RoomUser>>() {
            @Override
            public List<RoomUser> execute() {
                // A null list skips all work and the result is null. An empty list makes no calls
                // and comes back empty.
                if (roomUsers != null) {
                    // One table API is shared across the whole loop instead of being built for
                    // each user.
                    DBTblChatInfoApi api = new DBTblChatInfoApi(context);
                    for (RoomUser user : roomUsers) {
                        // Each user costs one updateChatUserData call keyed by userNo, so a list
                        // of three users means three separate updates.
                        api.updateChatUserData(user.getUserNo(), user.getNickname(), user.getUserThumbnail());
                    }
                }
                // The caller's own list object is returned, not a copy.
                return roomUsers;
            }
        }, context, List.class, false);
    }
}
