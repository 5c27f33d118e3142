/*
 * Carries one timeline post and the reactions left on it. The post is a set of flat string fields:
 * number, type code, author number, nickname, thumbnail, title, body and registration date. The
 * reactions are a list of the nested like_postArrayClass, each naming the reacting user and a
 * reaction type. Both levels extend BaseVo and only store what their setters receive, so any field
 * never set reads as null.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 타임라인 글 하나와 그 글의 반응(좋아요) 목록.
 */
public class TimeLineContentItem extends BaseVo {

    private static final long serialVersionUID = 1209691563338864738L;

    /**
     * The post number and type code are both text; this class never parses or interprets them.
     */
    private String contentNo;
    private String contentTypeCode;
    private String userNo;
    private String nickName;
    private String thumbnail;
    private String contentTitle;
    private String contentBody;
    /**
     * The registration date stays a String with no parsing, so its format is whatever was set.
     */
    private String regDt;
    /**
     * Holds the reactions as nested like_postArrayClass items. The list is stored and returned as
     * the same reference, so it is null until set and a caller's edits show through.
     */
    private List<like_postArrayClass> like_postArray;

    public String getContentNo() {
        return contentNo;
    }

    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }

    public String getContentTypeCode() {
        return contentTypeCode;
    }

    public void setContentTypeCode(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentBody() {
        return contentBody;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }

    public String getRegDt() {
        return regDt;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }

    public List<like_postArrayClass> getLike_postArray() {
        return like_postArray;
    }

    public void setLike_postArray(List<like_postArrayClass> like_postArray) {
        this.like_postArray = like_postArray;
    }

    /**
     * 글에 남긴 반응 하나 (반응한 사용자와 반응 종류).
     */
    public static class like_postArrayClass extends BaseVo {

        private static final long serialVersionUID = 4417001862915308245L;

        private String userNo;
        private String nickName;
        private String thumbnail;
        /**
         * The reaction kind is kept as text and never interpreted here, so any value that is set
         * passes through unchanged.
         */
        private String reactionType;

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getReactionType() {
            return reactionType;
        }

        public void setReactionType(String reactionType) {
            this.reactionType = reactionType;
        }
    }

}
