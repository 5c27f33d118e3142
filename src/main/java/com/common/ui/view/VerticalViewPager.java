/*
 * Makes the horizontal ViewPager respond to vertical drags. Touch events have their x and y
 * swapped and scaled to the view's size before the ViewPager's own horizontal logic sees them. The
 * page transformer installed in initPager cancels each page's horizontal slide and moves or fades
 * the page instead. An enabled flag kept here gates both touch paths.
 */
package com.common.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * View pager supporting vertical page swiping.
 */
public class VerticalViewPager extends ViewPager {
    private static final boolean supportsHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private boolean enabled = true;
    private HashMap<Integer, Object> tagMap = new LinkedHashMap<Integer, Object>();
    private final String className = this.getClass().getSimpleName();

    public VerticalViewPager(Context context) {
        super(context);
        initPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        setPageTransformer(false, new DepthPageTransformer());

        // No overscroll glow effects
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    /**
     * ViewPager calls transformPage for each attached page with its offset from the current page,
     * where 0 is centered and -1 or 1 is one full page away.
     */
    class DepthPageTransformer implements PageTransformer {
        private float MIN_SCALE = 0.85f;
        private float MIN_ALPHA = 0.6f;

        private float lastPosition = 0f;

        private DepthPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            //아래로 이동
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen.

                view.setAlpha(0f);

            } else if (position < 0) { // [-1,0)
                // Cancels the pager's horizontal shift, so the leaving page stays put while it
                // shrinks and fades; at position -0.5 the scale is 0.85 + 0.15 * 0.5 = 0.925 and
                // the alpha is 0.5.
                view.setTranslationX(view.getWidth() * -position);
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha(1 - Math.abs(position));

            } else if (position < 1) { // [0,1)
                view.setAlpha(1f);
                view.setTranslationX(view.getWidth() * -position);
                // The entering page slides in from below instead: at position 0.25 on a
                // 1920-pixel-tall view it sits 480 pixels down.
                view.setTranslationY(view.getHeight() * position);
                view.getHeight();

            } else { // [1,+Infinity]
                // This page is way off-screen.
                view.setAlpha(0f);
            }

            lastPosition = position;
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapAxes(MotionEvent event) {
        // Mutates the event in place and returns the same object. For a 1080 by 1920 view, a touch
        // at (100, 480) becomes (270, about 177.8), and a second call maps it back to (100, 480).
        float width = this.getWidth();
        float height = this.getHeight();

        float x = event.getY() / height * width;
        float y = event.getX() / width * height;

        event.setLocation(x, y);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!enabled) return false;
            boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
            swapAxes(event); // returns touch coordinates to original reference frame for any child views
            return intercepted;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (!enabled) return false;
            // The swapped coordinates stay on the event after this call.
            boolean eventResult = super.onTouchEvent(swapAxes(event));
            return eventResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Only this flag changes, because super.setEnabled is not called; while it is false both touch
     * methods return false, so no paging happens by touch.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
