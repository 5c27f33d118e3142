/*
 * Response model that carries a list of ChatShopCategory entries alongside the result code,
 * message and count inherited from BaseVo.
 */
package com.allerio.apps.popcorn.model.chatShop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class ChatShopCategoryData  extends BaseVo {
    private static final long serialVersionUID = 189132496430681756L;
    //resultData의 데이터
    private List<ChatShopCategory> resultData = new ArrayList<ChatShopCategory>();

    public List<ChatShopCategory> getResultData() {
        return this.resultData;
    }

    /**
     * Keeps the given reference, so passing null replaces the empty default list.
     */
    public void setResultData(final List<ChatShopCategory> result) {
        this.resultData = result;
    }

}
