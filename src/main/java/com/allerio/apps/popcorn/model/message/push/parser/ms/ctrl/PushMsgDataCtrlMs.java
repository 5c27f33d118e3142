/*
 * Control push data: the target room as an int, plus type, target and msg as strings, all stored
 * without checks. Unlike the chat and notification data classes, it extends BaseVo directly, so it
 * shares no parent with them. The room number stays 0 until set.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.ctrl;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 제어(500) 푸시 데이터: 대상 채팅방과 제어 종류.
 */
public class PushMsgDataCtrlMs extends BaseVo {

    private static final long serialVersionUID = 2770908323615744128L;

    private int room;
    private String type;
    private String target;
    private String msg;

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
