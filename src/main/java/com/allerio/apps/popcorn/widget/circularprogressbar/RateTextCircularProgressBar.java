/*
 * Stacks a CircularProgressBar and a centred TextView in a FrameLayout and keeps the label in step
 * with the ring. Every change to progress or max goes through setProgress here. That method lets
 * the ring clamp the value first, then reads the value back to write the percentage, so the label
 * and the ring always agree.
 */
package com.allerio.apps.popcorn.widget.circularprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A {@link CircularProgressBar} with the progress rate ("42%") written in its centre.
 */
public class RateTextCircularProgressBar extends FrameLayout {

    private final CircularProgressBar circularProgressBar;
    private final TextView rateText;

    public RateTextCircularProgressBar(Context context) {
        this(context, null);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circularProgressBar = new CircularProgressBar(context);
        // The ring fills the whole frame. The label wraps its text and is added afterwards, so it
        // is drawn on top, centred.
        addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rateText = new TextView(context);
        rateText.setTextColor(Color.WHITE);
        rateText.setGravity(Gravity.CENTER);
        addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Writes "0%" at once, so the label is never empty before the first update.
        setProgress(0);
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    public void setMax(int max) {
        circularProgressBar.setMax(max);
        // Re-applies the stored progress so it is clamped to the new max and the percentage is
        // recomputed.
        setProgress(circularProgressBar.getProgress());
    }

    /** Sets the progress and writes it as a percentage of max. */
    public void setProgress(int progress) {
        circularProgressBar.setProgress(progress);
        // Integer division truncates: progress 2 of max 3 gives 200/3 = 66%. The divisor is never
        // 0, because the ring's setMax keeps max at least 1.
        rateText.setText((circularProgressBar.getProgress() * 100 / circularProgressBar.getMax()) + "%");
    }

    public int getProgress() {
        return circularProgressBar.getProgress();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        rateText.setTextSize(size);
    }

    public void setTextSize(int unit, float size) {
        rateText.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        rateText.setTextColor(color);
    }
}
