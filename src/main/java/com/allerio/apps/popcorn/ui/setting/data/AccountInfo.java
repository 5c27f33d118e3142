/*
 * Plain data holder for one linked account, with public fields set directly or through the
 * four-argument constructor; the empty constructor leaves the strings null and count at 0.
 */
package com.allerio.apps.popcorn.ui.setting.data;

/**
 * One linked (sub) account as the open API reports it: its home id, current nickname and profile
 * image, and the number of its unread notifications.
 */
public class AccountInfo {
    public String homeId;
    public String nickname;
    public String image;
    public int count;

    public AccountInfo() {
    }

    public AccountInfo(String homeId, String nickname, String image, int count) {
        this.homeId = homeId;
        this.nickname = nickname;
        this.image = image;
        this.count = count;
    }
}
