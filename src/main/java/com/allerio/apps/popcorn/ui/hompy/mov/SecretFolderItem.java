/*
 * Mutable holder for a user number, friend number, friend password, channel sequence and update
 * time, with one getter and setter for each field and no validation, so each value is only what
 * the last setter stored.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

public class SecretFolderItem {
    private String userNo;
    private String friendNo;
    private String friendPwd;
    private String channelSeq;
    /**
     * A primitive long, so it reads 0 until set, while the four String fields read null.
     */
    private long updateDt;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getFriendNo() {
        return friendNo;
    }

    public void setFriendNo(String friendNo) {
        this.friendNo = friendNo;
    }

    public String getFriendPwd() {
        return friendPwd;
    }

    public void setFriendPwd(String friendPwd) {
        this.friendPwd = friendPwd;
    }

    public long getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(long updateDt) {
        this.updateDt = updateDt;
    }

    public String getChannelSeq() {
        return channelSeq;
    }

    public void setChannelSeq(String channelSeq) {
        this.channelSeq = channelSeq;
    }
}
