/*
 * Draws a progress ring in two layers: a faint full circle as the track, and an arc over it whose
 * sweep is progress/max of a full turn, starting at the top. Every setter clamps or stores its
 * value and calls invalidate, so the next onDraw reads max, progress, colours and stroke width
 * straight from the fields.
 */
package com.allerio.apps.popcorn.widget.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int max = 100;
    private int progress = 0;
    private float circleWidth;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width defaults to 4dp converted to pixels, which is 8 px at density 2.0. The
        // track is translucent white (alpha 0x33) and the arc is opaque white.
        circleWidth = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(0x33FFFFFF);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(Color.WHITE);
        applyWidth();
    }

    private void applyWidth() {
        backgroundPaint.setStrokeWidth(circleWidth);
        primaryPaint.setStrokeWidth(circleWidth);
    }

    public void setMax(int max) {
        // A max below 1 becomes 1, so onDraw never divides by zero. Progress is not re-clamped
        // here; RateTextCircularProgressBar.setMax calls setProgress afterwards for that.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Progress is clamped to [0, max] against the current max, so set max first. With max 100,
        // setProgress(150) stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setPrimaryColor(int color) {
        primaryPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setCircleWidth(float width) {
        circleWidth = width;
        applyWidth();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke width
        // to keep the whole ring inside the square.
        float half = circleWidth / 2f;
        // The ring fits the largest square inside the padding and is centred on the longer axis. A
        // 200x100 view with no padding gives size 100 and left 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // An angle of -90 degrees is the top of the circle. The sweep is computed in float:
        // progress 25 of 100 gives 90 degrees, a quarter ring drawn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, primaryPaint);
    }
}
