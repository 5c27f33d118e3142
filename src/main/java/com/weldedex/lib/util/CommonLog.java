/*
 * Wraps android.util.Log so that each log call is dropped unless ConfigConstants.DEBUGMODE is
 * true. It also builds tags with a fixed "socapps_" prefix, kept within Android's 23-character tag
 * limit.
 */
package com.weldedex.lib.util;

import android.util.Log;

import com.weldedex.lib.ConfigConstants;

public class CommonLog {
    private static final int tagPrefixLength = "socapps_".length();

    public static String makeLogTag(String str) {
        // The 8-character prefix leaves a budget of 15. A name of exactly 15 characters is kept
        // whole, giving a 23-character tag. A longer name is cut to its first 14 characters, so a
        // 20-character class name yields a 22-character tag.
        if (str.length() > (23 - tagPrefixLength))
            return "socapps_" + str.substring(0, (23 - tagPrefixLength) - 1);
        return "socapps_" + str;
    }

    public static String makeLogTag(Class cls) {
        // Uses the simple name, so classes with the same name in different packages share one tag.
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * Each overload checks the flag only at call time, so the caller still builds the message
     * strings even when nothing is printed.
     */
    public static void logD(String tag, String msg) {
        if (ConfigConstants.DEBUGMODE)
            Log.d(tag, msg);
    }

    public static void logD(String tag, String msg, Throwable tr) {
        if (ConfigConstants.DEBUGMODE)
            Log.d(tag, msg, tr);
    }

    public static void logV(String tag, String msg) {
        if (ConfigConstants.DEBUGMODE)
            Log.v(tag, msg);
    }

    public static void logV(String tag, String msg, Throwable tr) {
        if (ConfigConstants.DEBUGMODE)
            Log.v(tag, msg, tr);
    }

    public static void logI(String tag, String msg) {
        if (ConfigConstants.DEBUGMODE)
            Log.i(tag, msg);
    }

    public static void logI(String tag, String msg, Throwable tr) {
        if (ConfigConstants.DEBUGMODE)
            Log.i(tag, msg, tr);
    }

    public static void logW(String tag, String msg) {
        if (ConfigConstants.DEBUGMODE)
            Log.w(tag, msg);
    }

    public static void logW(String tag, String msg, Throwable tr) {
        if (ConfigConstants.DEBUGMODE)
            Log.w(tag, msg, tr);
    }

    public static void logE(String tag, String msg) {
        if (ConfigConstants.DEBUGMODE)
            Log.e(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable tr) {
        if (ConfigConstants.DEBUGMODE)
            Log.e(tag, msg, tr);
    }

    private CommonLog() {
    }
}
