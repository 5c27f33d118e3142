/*
 * Animates a view vertically with its ViewPropertyAnimator over 200 ms. moveIn puts the view
 * offsetDp below its layout place, makes it visible and decelerates it back up. moveOut
 * accelerates it offsetDp down. Both convert dp to pixels with the view's display metrics and
 * cancel any running animation first.
 */
package com.common.util;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a floating button in from below its place, or out below it.
 */
public class FabAnimationUtil {
    private static final long DURATION = 200;

    private FabAnimationUtil() {
    }

    /**
     * Shows the view and slides it up from offsetDp below its place.
     */
    public static void moveIn(View view, int offsetDp, Animator.AnimatorListener listener) {
        float offset = dpToPx(view, offsetDp);
        // Cancelling first stops an unfinished moveOut from fighting this animation over
        // translationY.
        view.animate().cancel();
        // The offset is set before the view is shown, so the view never flashes at its final
        // place.
        view.setTranslationY(offset);
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0f).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).setListener(listener).start();
    }

    /**
     * Slides the view offsetDp down from its place.
     */
    public static void moveOut(View view, int offsetDp, Animator.AnimatorListener listener) {
        float offset = dpToPx(view, offsetDp);
        view.animate().cancel();
        view.animate().translationY(offset).setDuration(DURATION)
                .setInterpolator(new AccelerateInterpolator()).setListener(listener).start();
    }

    private static float dpToPx(View view, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics());
    }
}
