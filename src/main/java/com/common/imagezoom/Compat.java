/*
 * Picks between newer and older View and MotionEvent calls according to the SDK level on the
 * device.
 */
package com.common.imagezoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Compatibility wrapper
 */
public class Compat {

    /**
     * On API 16 and later the runnable runs on the next animation frame; older versions post it
     * after 16 ms, about one frame at 60 fps.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimationApi16(view, runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void postOnAnimationApi16(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    /**
     * Both branches extract the pointer index bits of an action, e.g. 0x0105 (pointer 1 going
     * down) masked with 0xff00 and shifted right by 8 gives 1.
     */
    public static int getPointerIndex(int action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return getPointerIndexHoneycomb(action);
        } else {
            return getPointerIndexLegacy(action);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static int getPointerIndexLegacy(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getPointerIndexHoneycomb(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

}
