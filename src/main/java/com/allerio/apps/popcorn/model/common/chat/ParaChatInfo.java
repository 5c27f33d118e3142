/*
 * Two ints that locate one chat message: the room number and the message sequence number. Both
 * start at 0, so callers must set both before passing it on.
 */
package com.allerio.apps.popcorn.model.common.chat;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 사진 보기 화면에 넘기는 채팅 메시지 위치 (채팅방 번호, 메시지 순번).
 */
public class ParaChatInfo extends BaseVo {

    private static final long serialVersionUID = 2261201266384239630L;

    private int roomNo;
    private int msgSid;

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getMsgSid() {
        return msgSid;
    }

    public void setMsgSid(int msgSid) {
        this.msgSid = msgSid;
    }
}
