/*
 * Shows a toast of short or long duration through one private helper. The helper does nothing when
 * the context is null and otherwise passes the message to Toast as it is.
 */
package com.weldedex.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; a null context shows nothing.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(CharSequence message, Context context) {
        show(message, context, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence message, Context context) {
        show(message, context, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence message, Context context, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
