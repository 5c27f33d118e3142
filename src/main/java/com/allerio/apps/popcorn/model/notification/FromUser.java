/*
 * Carries the user who sent a notification as three strings (user number, nickname and profile
 * image) with plain accessors. No value is checked, so any field that was not set reads as null,
 * and the user number is text rather than a number.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 알림을 보낸 사용자.
 */
public class FromUser extends BaseVo {

    private static final long serialVersionUID = 8452198237516703110L;

    private String userNo;
    private String nickName;
    private String profileImage;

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

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
