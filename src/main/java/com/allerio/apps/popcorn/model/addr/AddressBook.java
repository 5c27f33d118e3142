/*
 * Response holder whose only content is a list of AddressItem entries. The field is null until
 * set, and the setter stores the given list itself.
 */
package com.allerio.apps.popcorn.model.addr;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 주소록 내려받기/차단 목록 응답.
 */
public class AddressBook extends BaseVo {

    private static final long serialVersionUID = 6541382995171809065L;

    private List<AddressItem> resultData;

    public List<AddressItem> getResultData() {
        return resultData;
    }

    public void setResultData(List<AddressItem> resultData) {
        this.resultData = resultData;
    }
}
