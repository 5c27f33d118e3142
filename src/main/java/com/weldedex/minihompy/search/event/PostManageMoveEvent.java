package com.weldedex.minihompy.search.event;

import com.weldedex.minihompy.home.data.MinihompyTotalParamData;

/**
 * Wraps a MinihompyTotalParamData so it can travel as an event object; the constructor stores the
 * reference it is given as is.
 */
public class PostManageMoveEvent {

    private MinihompyTotalParamData minihompyTotalParamData;

    public PostManageMoveEvent(MinihompyTotalParamData param)
    {
        this.minihompyTotalParamData = param;
    }

    public MinihompyTotalParamData getMinihompyTotalParamData() {
        return minihompyTotalParamData;
    }

    public void setMinihompyTotalParamData(MinihompyTotalParamData minihompyTotalParamData) {
        this.minihompyTotalParamData = minihompyTotalParamData;
    }
}
