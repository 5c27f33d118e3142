/*
 * A TextView that redraws its "current / total" text whenever either count is set, so the two
 * setters can be called in any order.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows which page of a pager is on screen as "current / total", counting from 1.
 */
public class ViewPagerCounter extends TextView {
    private int total;
    private int current;

    public ViewPagerCounter(Context context) {
        super(context);
    }

    public ViewPagerCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTotalViewCount(int total) {
        this.total = total;
        update();
    }

    /**
     * @param current 0-based index of the page on screen
     */
    public void setCurrentViewCount(int current) {
        this.current = current;
        update();
    }

    private void update() {
        // For example, current 0 and total 5 give "1 / 5". A total of zero or less clears the
        // text, so no "1 / 0" is ever shown.
        setText(total > 0 ? (current + 1) + " / " + total : "");
    }
}
