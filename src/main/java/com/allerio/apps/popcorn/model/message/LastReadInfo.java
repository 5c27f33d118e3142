/*
 * Read marker for one room: id, room number and the sequence number of the last message read, all
 * ints. Since each defaults to 0, an unset marker cannot be told apart from a stored 0.
 */
package com.allerio.apps.popcorn.model.message;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 채팅방에서 마지막으로 읽은 메시지 순번 (LAST_READ_INFO).
 */
public class LastReadInfo extends BaseVo {

    private static final long serialVersionUID = -3312045985702981743L;

    private int id;
    private int roomNo;
    private int lastReadSid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getLastReadSid() {
        return lastReadSid;
    }

    public void setLastReadSid(int lastReadSid) {
        this.lastReadSid = lastReadSid;
    }
}
