/*
 * Adds a single switch, setEnableScrolling, to RecyclerView. Turning it off changes measuring,
 * nested scrolling and touch handling together: the list lays out every row and does not consume
 * drags itself.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that can be told not to scroll by itself, for a list placed inside a scrolling
 * page: with scrolling off it takes the height of all its rows and leaves drags to the page.
 */
public class NonScrollerableRecyclerView extends RecyclerView {

    private boolean scrollingEnabled = true;

    public NonScrollerableRecyclerView(Context context) {
        super(context);
    }

    public NonScrollerableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollerableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableScrolling(boolean enable) {
        scrollingEnabled = enable;
        // The nested-scrolling flag follows the switch, and a new layout pass is requested because
        // the measured height depends on it.
        setNestedScrollingEnabled(enable);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (!scrollingEnabled) {
            // An AT_MOST spec with a huge size lets a wrap_content list grow to the height of all
            // its rows. Integer.MAX_VALUE >> 2 is used because it still fits in the size bits of a
            // MeasureSpec.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false leaves the gesture to the parent. Child row views still receive their
        // own touches, because dispatch to children is not changed.
        return scrollingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollingEnabled && super.onTouchEvent(e);
    }
}
