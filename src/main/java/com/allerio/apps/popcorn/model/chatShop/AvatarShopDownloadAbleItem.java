/*
 * Serializable holder for a single string that stays null until set and is read and written
 * through a plain getter and setter.
 */
package com.allerio.apps.popcorn.model.chatShop;

import java.io.Serializable;

public class AvatarShopDownloadAbleItem implements Serializable {

    private static final long serialVersionUID = -1265092298545060523L;

    private String isScrapAvatarAll;


    public String getIsScrapAvatarAll() {
        return isScrapAvatarAll;
    }

    public void setIsScrapAvatarAll(String isScrapAvatarAll) {
        this.isScrapAvatarAll = isScrapAvatarAll;
    }

}
