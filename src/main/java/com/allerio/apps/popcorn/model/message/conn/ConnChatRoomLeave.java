/*
 * Same shape as the forced-leave response: the inherited server result plus the room number. The
 * room number is 0 until set.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

/**
 * 채팅방 나가기 응답.
 */
public class ConnChatRoomLeave extends ConnChatCommon {

    private static final long serialVersionUID = 2612869898224009875L;

    private int roomno;

    public int getRoomno() {
        return roomno;
    }

    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }
}
