/*
 * Carries page-scroll state: current and previous float positions, an alpha, an index, a count and
 * an enable flag. Which fields are set depends on the constructor used.
 */
package com.weldedex.minihompy.home.event;

public class PageEvent {

    /**
     * Defaults to true, so events built by the no-argument or five-argument constructor are always
     * enabled.
     */
    private boolean enable = true;
    /**
     * Stays -1 unless the five-argument constructor sets it. The no-argument and enable-only
     * constructors leave it at -1, with oldPosition and alpha at 0.
     */
    private float position = -1;
    private float oldPosition;
    private float alpha;
    private int pageIndex;
    private int pageCount;


    public PageEvent() {
    }

    public PageEvent(float position, float oldPosition, int pageIndex, int pageCount, float alpha) {
        this.position = position;
        this.oldPosition = oldPosition;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.alpha = alpha;
    }

    public PageEvent(boolean enable) {
        this.enable=enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPosition() {
        return position;
    }

    public float getOldPosition() {
        return oldPosition;
    }
}
