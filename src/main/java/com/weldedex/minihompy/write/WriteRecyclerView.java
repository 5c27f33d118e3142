/*
 * A RecyclerView that reports a tap on itself, meaning a press and release that barely moves, to
 * an OnEventListener as an empty click. onTouchEvent lets RecyclerView handle each event first and
 * tracks the gesture only when that call returns true. On DOWN it records the start point, and on
 * UP it compares the release point with that start point through isMoved.
 */
package com.weldedex.minihompy.write;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WriteRecyclerView extends RecyclerView implements View.OnClickListener {
    private OnEventListener eventListener;

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }
    public interface OnEventListener{
        void onEmptyClick();
    }

    boolean touchActive = true;
    boolean moved = false;
    Point downPoint = new Point();
    Context context;

    public WriteRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public WriteRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // Chains to the three-argument constructor with style 0, which has already stored the
        // context.
        this(context, attrs, 0);
        this.context = context;
    }

    public WriteRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    // true when the touch has drifted more than 10px from the down point on either axis
    boolean isMoved(int x, int y){
        if(Math.abs(downPoint.x - x) > 10){
            return true;

        }else{
            if(Math.abs(downPoint.y-y) > 10){
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // If RecyclerView does not consume the event, none of the tracking below runs, so a DOWN
        // it ignores leaves downPoint from the previous gesture.
        boolean ret = super.onTouchEvent(e);
        if(ret){
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    touchActive = true;
                    moved = false;
                    downPoint.set((int) e.getX(), (int) e.getY());
                    break;
                }
                case MotionEvent.ACTION_UP:{
                    // Only the release position is compared, so a finger that wanders and comes
                    // back within 10px still counts as a tap. For example, down at (100,100) and
                    // up at (108,95) differ by 8 and 5, so onEmptyClick fires.
                    if (!isMoved((int) e.getX(), (int) e.getY())) {
                        if (eventListener != null)
                            eventListener.onEmptyClick();
                    }
                    break;
                }
                // There is no break here, so MOVE falls into the CANCEL case and also sets moved.
                case MotionEvent.ACTION_MOVE:{
                }
                case MotionEvent.ACTION_CANCEL:{
                    moved = true;
                    break;
                }
            }
        }
        return ret;
    }
}
