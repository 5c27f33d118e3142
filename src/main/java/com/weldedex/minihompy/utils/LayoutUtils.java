/*
 * Sizes views from dp values, dimension resources or raw pixels. Every path ends in
 * setLayoutSizePx, which edits the view's existing layout params in place and reapplies them.
 */
package com.weldedex.minihompy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {
    public static int convertDp2Px(float dpValue) {
        // Uses the system display density, not a particular view's, with 160 dpi as 1x. For
        // example, 10 dp on a 480 dpi screen is 10 * 3 = 30 px after rounding.
        final float scale = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
        return (int) Math.round(dpValue * scale);
    }

    public static android.view.ViewGroup.LayoutParams setLayoutSizeId(View view, int widthId, int heightId) {
        Context context = view.getContext();
        int width = context.getResources().getDimensionPixelSize(widthId);
        int height = context.getResources().getDimensionPixelSize(heightId);

        return setLayoutSizePx(view, width, height);
    }


    public static android.view.ViewGroup.LayoutParams setLayoutSizeDp(View view, float widthDp, float heightDp) {
        int width = convertDp2Px(widthDp);
        int height = convertDp2Px(heightDp);
        return setLayoutSizePx(view, width, height);
    }

    /**
     * A negative width or height leaves that dimension unchanged, so MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) cannot be set here. The view must already have layout params.
     */
    public static android.view.ViewGroup.LayoutParams setLayoutSizePx(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width >= 0) {
            lp.width = width;
        }
        if (height >= 0) {
            lp.height = height;
        }
        view.setLayoutParams(lp);

        return lp;
    }
}
