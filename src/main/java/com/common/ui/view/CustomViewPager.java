/*
 * Swiping is turned off by answering false to both touch hooks without calling ViewPager, so the
 * pager never starts a drag while pagingEnabled is false.
 */
package com.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (for example while a page shows a full-screen
 * child); setCurrentItem still moves it.
 */
public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled() {
        pagingEnabled = true;
    }

    public void setPagingDisabled() {
        pagingEnabled = false;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touches to the page's children.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Answering false means the pager doesn't claim the gesture, so the touch passes back up
        // to its parent views.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
