/*
 * Record of an unsent draft for one chat room: an int id, the room number and the draft text. The
 * ints default to 0 and the text to null until set. Nothing here limits a room to a single draft
 * record.
 */
package com.allerio.apps.popcorn.model.message;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 채팅방에 보내지 않고 남겨 둔 입력 글 (LAST_INPUT_MSG).
 */
public class LastInputMsg extends BaseVo {

    private static final long serialVersionUID = 2204936017781549215L;

    private int id;
    private int roomNo;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
