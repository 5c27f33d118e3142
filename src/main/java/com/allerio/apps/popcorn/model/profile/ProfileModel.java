/*
 * Holds a user's profile as four strings (user number, nickname, thumbnail and description) with
 * plain getters and setters. Nothing is validated or trimmed, so unset fields read as null.
 */
package com.allerio.apps.popcorn.model.profile;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 프로필 (닉네임, 사진, 소개).
 */
public class ProfileModel extends BaseVo {

    private static final long serialVersionUID = 7701465704376226765L;

    private String userNo;
    private String nickName;
    private String thumbnail;
    /**
     * The description is free text kept exactly as set, with no length or empty check here.
     */
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
