/*
 * Flattens a control push into one object. It inherits the room, type, target and msg fields and
 * adds the header's sender, receiver and type as ints. Each int defaults to 0 until set.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.ctrl;

/**
 * 제어(500) 푸시를 읽은 결과: 데이터와 머리의 보낸/받는 사람, 종류.
 */
public class PushCtrlMessage extends PushMsgDataCtrlMs {

    private static final long serialVersionUID = 7720222798654836421L;

    private int from;
    private int to;
    private int msgType;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
