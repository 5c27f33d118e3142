/*
 * Sends error and debug messages to the Android log, writing the word null for a null message.
 */
package com.mellalio.x.gl.util;

import android.util.Log;

/**
 * Log helper of the GL engine; every message goes out under one tag.
 */
public class XLog {
	public static final String TAG = "XGL";

	public static void e(String msg) {
		Log.e(TAG, msg == null ? "null" : msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg == null ? "null" : msg);
	}
}
