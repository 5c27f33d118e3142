/*
 * BaseVo envelope whose resultData is an ArrayList of HompyTimeBarItem; the getter returns the
 * stored list itself, and it is null until set.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class HompyTimeBarResult extends BaseVo {
    private ArrayList<HompyTimeBarItem> resultData;

    public ArrayList<HompyTimeBarItem> getResultData() {
        return resultData;
    }

    public void setResultData(ArrayList<HompyTimeBarItem> resultData) {
        this.resultData = resultData;
    }
}
