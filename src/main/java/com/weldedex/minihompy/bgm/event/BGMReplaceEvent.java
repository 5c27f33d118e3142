/*
 * Carries a CyBGMDataSet together with a home-setting flag, both assigned once by the single
 * constructor.
 */
package com.weldedex.minihompy.bgm.event;

import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

public class BGMReplaceEvent {
    public boolean isHomeSetting;
    public CyBGMDataSet cyBGMDataSet;

    public BGMReplaceEvent(CyBGMDataSet cyBGMDataSet, boolean isHomeSetting) {
        this.cyBGMDataSet = cyBGMDataSet;
        this.isHomeSetting = isHomeSetting;
    }
}
