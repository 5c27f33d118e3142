/*
 * Carries the inherited server result plus the room number, named roomno. The room number stays 0
 * until set.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

/**
 * 채팅방 내보내기(강제 퇴장) 응답.
 */
public class ConnChatRoomComPulSoryLeave extends ConnChatCommon {

    private static final long serialVersionUID = 3109078666417291999L;

    private int roomno;

    public int getRoomno() {
        return roomno;
    }

    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }
}
