/*
 * BaseVo envelope holding a list of HompyStoryItem as resultData; the getter returns the stored
 * list itself, and it is null until set.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class HompyStoryResult extends BaseVo {
    private static final long serialVersionUID = -3809780592254606367L;
    private List<HompyStoryItem> resultData;

    public List<HompyStoryItem> getResultData() {
        return resultData;
    }

    public void setResultData(List<HompyStoryItem> resultData) {
        this.resultData = resultData;
    }
}
