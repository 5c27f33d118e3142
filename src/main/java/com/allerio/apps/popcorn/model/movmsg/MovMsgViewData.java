/*
 * Holds one video message as six String fields (message and movie sequence, sender number,
 * nickname, thumbnail, registration date), each with a plain getter and setter. Nothing is checked
 * or converted, so a field that was never set reads as null.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 동영상 메시지 하나.
 */
public class MovMsgViewData extends BaseVo {

    private static final long serialVersionUID = 2907066396111653436L;

    private String msgSeq;
    private String fromUserNo;
    private String nickname;
    private String thumbnail;
    private String movieSeq;
    /**
     * The registration date stays a String, so no parsing or format check happens here and callers
     * get back exactly the text that was set.
     */
    private String regDt;

    public String getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getFromUserNo() {
        return fromUserNo;
    }

    public void setFromUserNo(String fromUserNo) {
        this.fromUserNo = fromUserNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMovieSeq() {
        return movieSeq;
    }

    public void setMovieSeq(String movieSeq) {
        this.movieSeq = movieSeq;
    }

    public String getRegDt() {
        return regDt;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }
}
