/*
 * Extends the message list holder with one int message id, which reads 0 until setMsgid runs.
 */
package com.allerio.apps.popcorn.model.message.conn;

public class ConnChatMsgSave extends ConnChatMsgList {

    private static final long serialVersionUID = -4592958332536321901L;
    private int msgid;

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }
    
    
}
