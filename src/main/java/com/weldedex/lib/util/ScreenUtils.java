/*
 * Static helpers that read the display metrics from a context's resources. They convert between dp
 * and pixels through the display density, and report the display's pixel width and height, either
 * singly or together in a map.
 */
package com.weldedex.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Display size and dp/px conversions.
 */
public class ScreenUtils {
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    private ScreenUtils() {
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by the metrics' density, so 16 dp at density
     * 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * dpToPx rounded to the nearest pixel.
     */
    public static int dpToPxInt(Context context, float dp) {
        // Math.round sends halves upward, so 10.5 px becomes 11.
        return Math.round(dpToPx(context, dp));
    }

    public static float pxToDp(Context context, float px) {
        // This is the inverse of dpToPx: 48 px at density 3.0 gives 16 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, int px) {
        return pxToDp(context, (float) px);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width and height of the display in pixels, under "width" and "height".
     */
    public static Map<String, Integer> getDisplaySizeInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A new map is built on each call, so a caller may change it without affecting later
        // calls.
        Map<String, Integer> info = new HashMap<String, Integer>();
        info.put(KEY_WIDTH, metrics.widthPixels);
        info.put(KEY_HEIGHT, metrics.heightPixels);
        return info;
    }
}
