/*
 * Holds one push for display. Unlike most models here it does not extend BaseVo, and msglink is an
 * int that reads 0 until setMsglink is called.
 */
package com.allerio.apps.popcorn.model.push;

/**
 * 알림으로 보일 푸시 한 건: 푸시 코드(msglink), 제목, 문구.
 */
public class Push {

    private int msglink;
    private String title;
    private String message;

    public int getMsglink() {
        return msglink;
    }

    public void setMsglink(int msglink) {
        this.msglink = msglink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
