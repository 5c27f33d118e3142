/*
 * Extends PushMsgDataChat with the sender nickname and message text. Both are stored as given and
 * null until set. The other chat data comes from the parent.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms.chat;

/**
 * 채팅(210) 푸시 데이터: 보낸 사람 닉네임과 메시지를 더한 것.
 */
public class PushMsgDataChatMs extends PushMsgDataChat {

    private static final long serialVersionUID = 5705856385635987372L;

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
