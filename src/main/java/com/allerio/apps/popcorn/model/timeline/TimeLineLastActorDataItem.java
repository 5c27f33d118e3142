/*
 * Holds the actor of a timeline entry as user number, nickname and thumbnail strings with plain
 * accessors. It has the same three fields as the reaction entries in TimeLineContentItem but is a
 * separate type, so neither can stand in for the other.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 타임라인 항목의 행위자 (사용자 번호, 닉네임, 사진).
 */
public class TimeLineLastActorDataItem extends BaseVo {

    private static final long serialVersionUID = 1351196154817269519L;

    private String userNo;
    private String nickName;
    private String thumbnail;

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
}
