/*
 * Extends the message-list response with flist, the entries that could not join. flist is stored
 * by reference and stays null when never set, so callers must check it for null before iterating.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupUserListInfo;
import java.util.List;

/**
 * 채팅방 입장 응답: 받지 못한 메시지 목록(list)과, 들어오지 못한 그룹/사용자 목록(flist).
 */
public class ConnChatRoomJoin extends ConnChatMsgList {

    private static final long serialVersionUID = 3030905620920200419L;

    private List<RoomCreateIgnoreGroupUserListInfo> flist;

    public List<RoomCreateIgnoreGroupUserListInfo> getFlist() {
        return flist;
    }

    public void setFlist(List<RoomCreateIgnoreGroupUserListInfo> flist) {
        this.flist = flist;
    }
}
