/*
 * Height is scaled by an expansion fraction between 0 and 1. onMeasure multiplies the children's
 * measured height by it, and setExpansion stores a new fraction and asks for a layout. setExpanded
 * either jumps straight to 0 or 1, or runs an animator that feeds setExpansion each frame. At most
 * one animator exists at a time.
 */
package com.common.ui.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A layout that opens and closes vertically over its content: collapsed it takes no height,
 * expanded it takes the height its children need; the change is animated unless asked not to be.
 * It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {
    /**
     * Animation length in milliseconds, used whatever distance remains.
     */
    private static final long DURATION = 300;

    /** 0 collapsed .. 1 expanded. */
    private float expansion = 0f;
    private ValueAnimator animator;
    private boolean targetIsExpanded = false;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Children are measured at full size first; for example, content 200 pixels tall at
        // expansion 0.5 gives a 100 pixel layout.
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }

    public boolean isExpanded() {
        // Counts a running expansion as expanded, so a toggle during an opening animation
        // collapses instead of restarting it.
        return expansion == 1f || (animator != null && animator.isRunning() && targetIsExpanded);
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void toggle() {
        setExpanded(!isExpanded(), true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        targetIsExpanded = expand;
        float target = expand ? 1f : 0f;
        // The running animator is cancelled so two never write the expansion at once; cancelling
        // leaves the fraction where it stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || expansion == target) {
            setExpansion(target);
            return;
        }
        // Starts from the current fraction, so reversing at 0.4 runs smoothly from 0.4 to 1, over
        // the full duration.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float expansion) {
        // Skipping equal values avoids a needless layout pass.
        if (this.expansion == expansion) {
            return;
        }
        this.expansion = expansion;
        // Gone at 0, so the collapsed layout takes no space and gets no touches. requestLayout
        // reruns onMeasure with the new fraction.
        setVisibility(expansion == 0f ? View.GONE : View.VISIBLE);
        requestLayout();
    }
}
