/*
 * Lets a parent offer this layout any space while its children see a frame of a fixed
 * width-to-height ratio. setAspectRatio stores the ratio and requests layout, and onMeasure
 * rewrites the incoming specs to exact sizes of that ratio before FrameLayout measures the
 * children.
 */
package com.allerio.apps.popcorn.ui.video10.grafika;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a given width-to-height ratio, shrinking one side inside the space it
 * is offered; the camera preview keeps the camera's picture shape in it.
 */
public class AspectFrameLayout extends FrameLayout {

    /**
     * Starts at -1, so until setAspectRatio is called onMeasure passes the specs on unchanged.
     */
    private double targetAspect = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width divided by height; a value of zero or less lets the layout take any shape. */
    public void setAspectRatio(double aspectRatio) {
        // Negative ratios throw; zero is accepted and, like the starting value, turns the ratio
        // off because onMeasure only acts above zero.
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        // Layout is requested only when the ratio actually changes.
        if (targetAspect != aspectRatio) {
            targetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);
            int horizPadding = getPaddingLeft() + getPaddingRight();
            int vertPadding = getPaddingTop() + getPaddingBottom();
            // Padding is removed first so the ratio applies to the content area, then added back
            // to the final sizes.
            initialWidth -= horizPadding;
            initialHeight -= vertPadding;
            if (initialWidth > 0 && initialHeight > 0) {
                double viewAspectRatio = (double) initialWidth / initialHeight;
                double aspectDiff = targetAspect / viewAspectRatio - 1;
                // Differences under one percent leave the specs alone. For example, ratio 16/9 in
                // 1080x1920 gives a view ratio of 0.5625 and a diff of 2.16, so the height becomes
                // (int)(1080 / 1.778) = 607.
                if (Math.abs(aspectDiff) >= 0.01) {
                    if (aspectDiff > 0) {
                        // Too tall: keep the width, reduce the height.
                        initialHeight = (int) (initialWidth / targetAspect);
                    } else {
                        // Too wide: keep the height, reduce the width.
                        initialWidth = (int) (initialHeight * targetAspect);
                    }
                    initialWidth += horizPadding;
                    initialHeight += vertPadding;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
