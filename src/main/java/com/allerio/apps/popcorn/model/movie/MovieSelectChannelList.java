/*
 * Wraps a single MovieSelectChannelResultData, created at construction, so getResultData returns a
 * non-null object unless setResultData has stored null.
 */
package com.allerio.apps.popcorn.model.movie;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovieSelectChannelList extends BaseVo {
    private static final long serialVersionUID = 2460393698403684701L;
    private MovieSelectChannelResultData resultData = new MovieSelectChannelResultData();

    public MovieSelectChannelResultData getResultData() {
        return resultData;
    }

    public void setResultData(MovieSelectChannelResultData resultData) {
        this.resultData = resultData;
    }

}
