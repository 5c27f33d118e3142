/*
 * Bundles a CyBGMDataSet with a home-setting flag and, in the longer constructors, a list type and
 * an album image string. The fields are public and are read directly.
 */
package com.weldedex.minihompy.bgm.event;

import com.weldedex.minihompy.bgm.BGMListAdapter;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

public class BGMItemAddEvent {
    public boolean isHomeSetting;
    public String albumImage;
    public CyBGMDataSet cyBGMDataSet;
    public BGMListAdapter.LIST_TYPE listType;

    public BGMItemAddEvent(CyBGMDataSet cyBGMDataSet, boolean isHomeSetting) {
        this.cyBGMDataSet = cyBGMDataSet;
        this.isHomeSetting = isHomeSetting;
    }

    public BGMItemAddEvent(CyBGMDataSet cyBGMDataSet, boolean isHomeSetting, BGMListAdapter.LIST_TYPE listType){
        this(cyBGMDataSet, isHomeSetting);

        this.listType = listType;
    }

    public BGMItemAddEvent(CyBGMDataSet cyBGMDataSet, boolean isHomeSetting, BGMListAdapter.LIST_TYPE listType, String albumImage){
        // Delegates to the two-argument constructor so the data set and flag are assigned in one
        // place; listType and albumImage stay null unless passed.
        this(cyBGMDataSet, isHomeSetting);
        this.listType = listType;
        this.albumImage = albumImage;
    }
}
