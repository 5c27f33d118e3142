package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp / px 변환과 화면 크기 유틸.
 */
public class DensityUtil {

    /**
     * dp 값을 현재 화면 밀도의 pixel 값으로 바꾼다.
     */
    public static int getDpToPix(Context context, double dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, metrics);
    }

    /**
     * Context 없이 시스템 밀도로 dp 를 pixel 로 바꾼다.
     */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 폭에 맞는 16:9 높이.
     */
    public static int getViewHeight16By9(int width) {
        return width * 9 / 16;
    }
}
