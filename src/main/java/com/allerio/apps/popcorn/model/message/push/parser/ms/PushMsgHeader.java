/*
 * Header fields read from a push message. The type code is a plain int, and nothing here limits it
 * to the known codes, so code that dispatches on it must handle any other value. The sender and
 * receiver are int user numbers.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 푸시 메시지 머리: 종류(210 채팅, 400 알림, 500 제어), 보낸/받는 사용자 번호, 푸시 키 재등록 요청 여부.
 */
public class PushMsgHeader extends BaseVo {

    private static final long serialVersionUID = 4625157491718390274L;

    private int msgType;
    private int from;
    private int to;
    /**
     * This flag defaults to false. A header that never sets it therefore asks for no push key
     * re-registration.
     */
    private boolean needPushKey_Re_Registration;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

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

    public boolean isNeedPushKey_Re_Registration() {
        return needPushKey_Re_Registration;
    }

    public void setNeedPushKey_Re_Registration(boolean needPushKey_Re_Registration) {
        this.needPushKey_Re_Registration = needPushKey_Re_Registration;
    }
}
