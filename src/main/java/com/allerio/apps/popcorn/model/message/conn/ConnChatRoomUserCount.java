/*
 * Head-count response for a room: the inherited server result plus the room number and participant
 * count as ints. Both stay 0 until set, so check the result before trusting a zero count.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

/**
 * 채팅방 참여자 수 조회 응답.
 */
public class ConnChatRoomUserCount extends ConnChatCommon {

    private static final long serialVersionUID = 3442803448195288347L;

    private int roomno;
    private int usercnt;

    public int getRoomno() {
        return roomno;
    }

    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }

    public int getUsercnt() {
        return usercnt;
    }

    public void setUsercnt(int usercnt) {
        this.usercnt = usercnt;
    }
}
