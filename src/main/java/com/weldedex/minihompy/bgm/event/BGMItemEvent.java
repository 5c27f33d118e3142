/*
 * Carries a CyBGMDataSet and, in the three-argument form, a from and to position pair; the
 * one-argument form leaves both positions at 0.
 */
package com.weldedex.minihompy.bgm.event;

import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

public class BGMItemEvent {
    public CyBGMDataSet cyBGMDataSet;
    public int fromPosition;
    public int toPosition;

    public BGMItemEvent(CyBGMDataSet cyBGMDataSet) {
        this.cyBGMDataSet = cyBGMDataSet;
    }

    public BGMItemEvent(int fromPosition, int toPosition, CyBGMDataSet cyBGMDataSet){
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.cyBGMDataSet = cyBGMDataSet;
    }
}
