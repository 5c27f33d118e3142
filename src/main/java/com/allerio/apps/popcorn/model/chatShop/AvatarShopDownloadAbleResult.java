/*
 * Response model that pairs the result code, message and count inherited from BaseVo with one
 * AvatarShopDownloadAbleItem payload, which stays null until set.
 */
package com.allerio.apps.popcorn.model.chatShop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class AvatarShopDownloadAbleResult extends BaseVo {

    private static final long serialVersionUID = -459683512401087402L;

    private AvatarShopDownloadAbleItem resultData;


    public AvatarShopDownloadAbleItem getResultData() {
        return resultData;
    }

    public void setResultData(AvatarShopDownloadAbleItem resultData) {
        this.resultData = resultData;
    }

}
