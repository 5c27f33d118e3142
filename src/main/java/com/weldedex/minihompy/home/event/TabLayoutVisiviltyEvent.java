/*
 * Pairs a visibility flag with an int mode in two public fields set by the only constructor.
 */
package com.weldedex.minihompy.home.event;

public class TabLayoutVisiviltyEvent {

    public boolean isVisivilty;
    public int mode;

    public TabLayoutVisiviltyEvent(boolean isVisivilty, int mode) {
        this.isVisivilty = isVisivilty;
        this.mode = mode;
    }
}
