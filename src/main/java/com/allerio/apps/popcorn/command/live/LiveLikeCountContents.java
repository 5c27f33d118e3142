/*
 * Response wrapper for the like-count request: the BaseVo fields plus a resultData object, which
 * stays null until the parser sets it.
 */
package com.allerio.apps.popcorn.command.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveLikeCountContents extends BaseVo {
    private LiveLikeCountResultData resultData = null;

    public LiveLikeCountResultData getResultData() {
        return resultData;
    }

    public void setResultData(LiveLikeCountResultData resultData) {
        this.resultData = resultData;
    }
}
