/*
 * Response model that carries a list of AvatarListItem entries alongside the inherited result
 * code, message and count.
 */
package com.allerio.apps.popcorn.model.chatShop;

import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class ChatShopContentData extends BaseVo {


    private static final long serialVersionUID = 830117610416214142L;
    //resultData의 데이터
    private List<AvatarListItem> resultData = new ArrayList<AvatarListItem>();

    /**
     * Returns the live list, so adding to it changes this object's data.
     */
    public List<AvatarListItem> getResultData() {
        return this.resultData;
    }

    public void setResultData(final List<AvatarListItem> result) {
        this.resultData = result;
    }
}
