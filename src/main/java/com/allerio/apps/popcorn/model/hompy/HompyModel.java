/*
 * Wraps one HompyItem as resultData on a BaseVo envelope; resultData stays null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyModel extends BaseVo {
    private static final long serialVersionUID = -3228254269811992801L;
    private HompyItem resultData;

    public HompyItem getResultData() {
        return resultData;
    }

    public void setResultData(HompyItem resultData) {
        this.resultData = resultData;
    }
}
