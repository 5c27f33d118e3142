/*
 * Response wrapper for the people found, held as a list of FindPeopleResultData. The list is
 * stored and returned by reference and stays null until set.
 */
package com.allerio.apps.popcorn.model.findpeople;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 사람 찾기 응답.
 */
public class FindPeopleListModel extends BaseVo {

    private static final long serialVersionUID = 8390402231886741249L;

    private List<FindPeopleResultData> resultData;

    public List<FindPeopleResultData> getResultData() {
        return resultData;
    }

    public void setResultData(List<FindPeopleResultData> resultData) {
        this.resultData = resultData;
    }
}
