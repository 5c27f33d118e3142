/*
 * Response holder whose only content is a list of AddressItem entries, null until set.
 */
package com.allerio.apps.popcorn.model.addr;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 추천 친구 목록 응답.
 */
public class FriendResult extends BaseVo {

    private static final long serialVersionUID = 7836121105573874220L;

    private List<AddressItem> resultData;

    public List<AddressItem> getResultData() {
        return resultData;
    }

    public void setResultData(List<AddressItem> resultData) {
        this.resultData = resultData;
    }
}
