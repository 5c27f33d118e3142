/*
 * Extends PushMsgDataAll with the sender nickname and message text. Both are strings stored as
 * given and null until set. The remaining data fields live in the parent.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.all;

/**
 * 알림(400) 푸시 데이터: 보낸 사람 닉네임과 문구를 더한 것.
 */
public class PushMsgDataAllMs extends PushMsgDataAll {

    private static final long serialVersionUID = 2186242300302163376L;

    private String nick;
    private String msg;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
