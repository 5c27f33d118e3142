/*
 * Turns raw touch events on a view into overridable hooks: down, scroll, single tap, up, and four
 * swipe directions. Each event is first checked for up, cancel or outside, which is reported
 * through onUp2, and is then passed to a GestureDetector. The inner gesture listener forwards
 * detector callbacks to the hooks and sorts flings by their main axis, applying distance and
 * velocity thresholds. Subclasses override only the hooks they need, since each default is empty.
 */
package com.allerio.apps.popcorn.widget.player;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.allerio.apps.popcorn.utils.DensityUtil;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener(ctx));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // These actions go to onUp2 before the detector sees the event, so onUp2 runs before
        // onSingleTap or a swipe hook on the same ACTION_UP.
        switch(MotionEventCompat.getActionMasked(event)){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                onUp2(event);
                break;
            default:
                break;
        }

        // Because onDown returns true, the detector claims the down event and the view keeps
        // getting the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onDown2(MotionEvent e) {
    }

    public void onScroll2(MotionEvent e1, MotionEvent e2){
    }

    public void onSingleTap(MotionEvent e) {
    }

    public void onUp2(MotionEvent e){
    }

    public void onSwipeRight(int startX, int startY, int endX, int endY) {
    }

    public void onSwipeLeft(int startX, int startY, int endX, int endY) {
    }

    public void onSwipeTop(int startX, int startY, int endX, int endY) {
    }

    public void onSwipeBottom(int startX, int startY, int endX, int endY) {
    }

    /**
     * A non-static inner class, so it can call the outer listener's hooks that subclasses
     * override.
     */
    final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int minDistance;
        private int minVelocity;
        private Context context;

        public SwipeGestureListener(Context context){
            this.context = context;
            // Both thresholds are 10 dp converted to pixels; minVelocity is compared with fling
            // velocity in pixels per second.
            this.minDistance = DensityUtil.getDpToPix(context, 10);
            this.minVelocity  = DensityUtil.getDpToPix(context, 10);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            onDown2(e);
            // Returning true is required; if the down event were not consumed, the view would
            // receive no further events for this gesture.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Runs on every tap-up, including each tap of a double tap, because it hooks tap-up
            // rather than the confirmed single tap.
            onSingleTap(e);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            onScroll2(e1, e2);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, and a tie counts as vertical. For
                // example, diffX -80 and diffY 30 is horizontal, and with a threshold of 30 px at
                // density 3 this calls onSwipeLeft if the speed is also high enough.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > minDistance && Math.abs(velocityX) > minVelocity) {
                        if (diffX > 0) {
                            // Coordinates are truncated to int before they reach the hooks.
                            onSwipeRight((int)e1.getX(), (int)e1.getY(), (int)e2.getX(), (int)e2.getY());
                        } else {
                            onSwipeLeft((int)e1.getX(), (int)e1.getY(), (int)e2.getX(), (int)e2.getY());
                        }
                    }
                } else {
                    if (Math.abs(diffY) > minDistance && Math.abs(velocityY) > minVelocity) {
                        // Screen Y grows downward, so a positive diffY is a swipe toward the
                        // bottom.
                        if (diffY > 0) {
                            onSwipeBottom((int)e1.getX(), (int)e1.getY(), (int)e2.getX(), (int)e2.getY());
                        } else {
                            onSwipeTop((int)e1.getX(), (int)e1.getY(), (int)e2.getX(), (int)e2.getY());
                        }
                    }
                }
                // Returns true for every fling handled without error, even one below the
                // thresholds; an exception, for example one thrown from a hook, is printed and
                // gives false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }

}
