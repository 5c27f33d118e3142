/*
 * Plays a short animation from one image whose frames are stacked vertically, each frameHeight
 * pixels tall. init loads the image and starts a timer that calls postInvalidate every 200 ms.
 * Each onDraw picks the frame from the time since the timer started, stretches that band over the
 * whole view, holds the last frame, and restarts the cycle about 3 seconds later. release recycles
 * the image and cancels the timer, and destroyDrawingCache calls it.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.common.CxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ActiconGuideView extends View {

    private Timer timer;
    private String tag = "ActiconGuideView" ;
    private int frameWidth = 200;
    private int frameHeight = 140;
    private float scale = 1;

    Bitmap bitmap = null;
    /**
     * drawFrame treats the image as this many bands of frameHeight rows.
     */
    int frameCount = 4;

    Paint paint = null;

    /**
     * Set when the timer starts; drawFrame measures frame time from it, and while it is 0 the last
     * frame is drawn.
     */
    long startTime = 0;
    private Context context;

    public ActiconGuideView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        init();
    }

    public ActiconGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        init();
    }

    void release() {
        recycleBitmap(bitmap);
        stopTimer();
    }

    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    void init() {
        bitmap = CxUtils.getBitmapFromRawResource(context, R.raw.act_cy_1_f);

        startTimer();
    }

    @Override
    public void destroyDrawingCache() {
        release();
        super.destroyDrawingCache();
    }

    /**
     * Cancels any running timer first so only one keeps posting redraws, and resets startTime so
     * the cycle begins again at frame 0.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new RefreshTask(), 0, 200);
        startTime = System.currentTimeMillis();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            invalidateView();
        }
    }

    private void invalidateView() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas, null, bitmap);
    }

    void drawFrame(Canvas canvas, Paint paint, Bitmap bitmap) {
        try {
            int tempFrame = frameCount-1;

            if (startTime != 0) {
                long now = System.currentTimeMillis() - startTime;

                // One frame per 200 ms: 450 ms elapsed gives frame 2, whose band is rows 280 to
                // 420; from 800 ms on, the index is clamped to the last frame, 3.
                tempFrame = (int) now / 200;

                if (tempFrame >= frameCount)
                    tempFrame = frameCount-1;

                // With 4 frames the threshold is 200 * 3 + 3000 = 3600 ms, so the last frame is
                // held about 3 seconds before startTimer restarts the cycle.
                if(now > (200 * (frameCount-1)) + 3000){
                    startTimer();
                }

            }

            Rect mDstRt = null;
            Rect mSrcRt = null;
            float w = bitmap.getWidth();
            // The source keeps the image's full width and only the band moves; the destination is
            // the whole view, so the frame is stretched to fit.
            mSrcRt = new Rect();
            mSrcRt.left = 0;
            mSrcRt.right = (int) w;
            mSrcRt.top = (frameHeight * (tempFrame));
            mSrcRt.bottom = (mSrcRt.top + frameHeight);

            mDstRt = new Rect();
            mDstRt.left = 0;
            mDstRt.right = getWidth();
            mDstRt.top = 0;
            mDstRt.bottom = getHeight();

            // onDraw passes null here, so a new Paint is made on each draw.
            if (paint == null)
                paint = new Paint();

            paint.setFilterBitmap(true);

            canvas.drawBitmap(bitmap, mSrcRt, mDstRt, paint);
        } catch (Exception err) {
            // Any failure while drawing, such as a null bitmap, recycles the image and stops the
            // timer, so the periodic redraws end.
            release();
        }
    }
}
