/*
 * Holds one chat-room participant's profile: user number, nickname, thumbnails, avatar data,
 * friend and block state, introduction and a few extra string values. Every field is a plain
 * getter and setter pair, except that getHompyId builds and stores a fallback id from userNo when
 * no id is set. setNotNull fills five identity values in one call and leaves the rest as they
 * were.
 */
package com.allerio.apps.popcorn.model.message;

import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

public class RoomUser extends BaseVo {
    private static final long serialVersionUID = -516478536505413473L;

    /**
     * ROOM_USER id
     */
    private int id;
    // 사용자고유번호
    private int userNo;
    //사용자닉네임
    private String nickname;
    //사용자썸네일
    private String userThumbnail;
    //사용자아이디
    private String hompyId;
    //유저아바타이미지
    private String avatarThumbnail;
    //유저아바타번호
    private String avatarNo;
    //아바타종류
    private String avatarType;
    //친구관계
    private Boolean isFriend;
    //소개글
    private String introduce;

    private String blockType;

    private String badgeUrl;

    private String memo;

    private String tid;

    private String isIlchon;

    /**
     * Sets the values that must not be null for update and insert.
     *
     * @param userNo
     * @param nickname
     * @param hompyId
     * @param isFriend
     * @param blockType
     */
    public void setNotNull(int userNo, String nickname, String hompyId, Boolean isFriend, String blockType) {
        // Leaves id, the thumbnails, avatar data, introduce, badgeUrl, memo, tid and isIlchon
        // unchanged.
        setUserNo(userNo);
        setNickname(nickname);
        setHompyId(hompyId);
        setIsFriend(isFriend);
        setBlockType(blockType);
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserThumbnail() {
        return userThumbnail;
    }

    public void setUserThumbnail(String userThumbnail) {
        this.userThumbnail = userThumbnail;
    }

    public String getHompyId() {
        // falls back to "@" + userNo when no id is set
        if (StringUtils.isEmpty(hompyId)) {
            // The fallback is written back into the field, so it stays fixed. With userNo 42 the
            // id becomes "@42" and stays that way even if userNo changes later. A hompyId of "" is
            // handled the same as null.
            hompyId = "@" + getUserNo();
        }
        return hompyId;
    }

    /**
     * Setting null or "" here lets the next getHompyId call rebuild the fallback from the current
     * userNo.
     */
    public void setHompyId(String hompyId) {
        this.hompyId = hompyId;
    }

    public String getAvatarThumbnail() {
        return avatarThumbnail;
    }

    public void setAvatarThumbnail(String avatarThumbnail) {
        this.avatarThumbnail = avatarThumbnail;
    }

    public String getAvatarNo() {
        return avatarNo;
    }

    public void setAvatarNo(String avatarNo) {
        this.avatarNo = avatarNo;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBadgeUrl() { return badgeUrl; }

    public void setBadgeUrl(String badgeUrl) { this.badgeUrl = badgeUrl; }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIsIlchon() {
        return isIlchon;
    }

    public void setIsIlchon(String isIlchon) {
        this.isIlchon = isIlchon;
    }
}
