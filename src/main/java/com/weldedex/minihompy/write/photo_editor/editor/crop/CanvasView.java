/*
 * A SurfaceView that draws a bitmap resource through a transform matrix, which the user pans with
 * one finger and zooms with a pinch. Every touch goes to a ScaleGestureDetector first. While no
 * pinch is in progress, down, move and up drive a pan measured from the position saved at touch
 * down. Both gestures update translateX, translateY and scale, then call updateMatrix, which
 * rebuilds the matrix that onDraw concatenates and asks for a redraw. interactionMode is shared by
 * both paths: a pinch that starts mid-pan takes over, and move events pan only in Pan mode.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelridor.minihompy.R;

import timber.log.Timber;

public class CanvasView extends SurfaceView implements SurfaceHolder.Callback {
    private Bitmap balloonBitmap;
    ScaleGestureDetector scaleDetector;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Matrix matrix = new Matrix();
    float translateX;
    float translateY;
    /**
     * Zoom factor, kept within 0.1 to 5 by onScale.
     */
    float scale = 1;
    Rect bounds = new Rect();

    /**
     * Null until the first touch; Pan on down, Zoom on pinch begin, None on up or pinch end.
     */
    InteractionMode interactionMode;

    /**
     * Translation at touch down; pan offsets are added to these rather than step by step, so
     * rounding does not build up over a long drag.
     */
    float panStartTranslateX;
    float panStartTranslateY;

    float touchDownX;
    float touchDownY;


    public CanvasView(Context context) {
        super(context);
        // surfaceCreated clears the will-not-draw flag, which a SurfaceView sets by default;
        // without that onDraw would not be called.
        getHolder().addCallback(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        bounds.set(0, 0, 1024, 768);
        setFocusable(true);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The start translation is the screen centre, e.g. 1080x1920 gives 540 and 960. The matrix
        // stays identity until the first updateMatrix, so the first frames are drawn
        // untransformed.
        translateX = metrics.widthPixels / 2;
        translateY = metrics.heightPixels / 2;

        Resources res=context.getResources();
        balloonBitmap= BitmapFactory.decodeResource(res, R.drawable.act_balloon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event, including those of a pan, to track a pinch.
        scaleDetector.onTouchEvent(event);

        if(!scaleDetector.isInProgress()) {
            // The action is not masked, so second-finger down and up carry index bits and match
            // none of these cases.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Timber.d("Touch down event");
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    panStartTranslateX = translateX;
                    panStartTranslateY = translateY;
                    interactionMode = InteractionMode.Pan;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(interactionMode == InteractionMode.Pan) {
                        Timber.d("Touch move event");
                        float touchX = event.getX();
                        float touchY = event.getY();

                        // Example: down at (100,200) with translation (540,960), then a move to
                        // (130,180), gives translation (570,940).
                        float touchTranslateX = (touchX - touchDownX);
                        float touchTranslateY = (touchY - touchDownY);

                        translateX = panStartTranslateX + touchTranslateX;
                        translateY = panStartTranslateY + touchTranslateY;

                        updateMatrix(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    interactionMode = InteractionMode.None;
                    break;
            }
        }

        // Returning true keeps the move and up events coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Restoring to the count taken before save undoes the concat after the draw.
        int restoreCount = canvas.getSaveCount();

        canvas.save();
        canvas.concat(matrix);

        canvas.drawBitmap(balloonBitmap, 0, 0, null);

        String status = "";
        status.concat("touchX = " + translateX + " touchY = " + translateY);

        canvas.drawText(status, 0, 0, paint);

        canvas.restoreToCount(restoreCount);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.setWillNotDraw(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {}

    void updateMatrix(boolean redraw) {
        int viewportWidth = this.getWidth();
        int viewportHeight = this.getHeight();

        // Integer division: a 1080x1920 view gives -540 and -960.
        float centeredImageX = -viewportWidth / 2;
        float centeredImageY = -viewportHeight / 2;

        // Order matters: shift by half the viewport, scale, then shift by the translation.
        // Example: width 1080, scale 2, translateX 540, and a point at x 540 maps to
        // (540-540)*2+540 = 540, so scaling pivots on the translation point.
        matrix.reset();
        //First we center the image in the view port
        matrix.postTranslate(centeredImageX, centeredImageY);
        //Then we apply the scaling
        matrix.postScale(scale, scale);
        //and we translate based on the current offset
        matrix.postTranslate(translateX, translateY);

        //Check if we need to redraw
        if(redraw) {
            invalidate();
        }
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Focus point and translation captured when a pinch starts; onScale measures from these.
         */
        float focusStartX, focusStartY, viewStartX, viewStartY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            interactionMode = InteractionMode.Zoom;

            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();

            viewStartX = translateX;
            viewStartY = translateY;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            interactionMode = InteractionMode.None;
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Ignores scale callbacks unless onScaleBegin has put the view in Zoom mode.
            if(interactionMode != InteractionMode.Zoom) {
                return true;
            }
            Timber.d("Touch scale event");
            // getScaleFactor is the change since the previous scale event, so multiplying it into
            // scale builds up the total zoom.
            float totalScale = detector.getScaleFactor();
            scale *= totalScale;

//          Limit scale
            float scaleLimitPerImage = 5.0f;
            // Example: scale 4.5 times a factor of 1.2 is 5.4, which is clamped to 5.0.
            scale = Math.max(.1f, Math.min(scale, scaleLimitPerImage));

            float offsetX = detector.getFocusX() - focusStartX;
            float offsetY = detector.getFocusY() - focusStartY;

            // Example: start translation 540, focus moved 20 since the pinch began, factor 1.1,
            // gives 540 + 22 = 562.
            translateX = viewStartX + offsetX * totalScale;
            translateY = viewStartY + offsetY * totalScale;

            updateMatrix(true);
            return true;
        }
    }


    enum InteractionMode {
        None,
        Pan,
        Zoom
    }
}
