/*
 * Pairs a mentioned user's nickname with their user number. Both are fixed in the constructor and
 * have no setters, though subclasses can reach the protected fields.
 */
package com.allerio.apps.popcorn.model.reply;

/**
 * 글에서 멘션(@)한 사용자: 닉네임과 사용자 번호.
 */
public class MentionUserInfoPair {

    protected String userNickName;
    protected String userNo;

    public MentionUserInfoPair(String userNickName, String userNo) {
        this.userNickName = userNickName;
        this.userNo = userNo;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserNo() {
        return userNo;
    }

}
