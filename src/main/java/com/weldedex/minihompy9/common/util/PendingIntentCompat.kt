/*
 * Provides static PendingIntent factory methods that Java can call. The activity and service forms
 * pass straight through to PendingIntent. Only the foreground-service form branches on the running
 * API level.
 */
package com.weldedex.minihompy9.common.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * PendingIntent factories that pick the API-level form; a foreground-service intent falls back to a
 * plain service intent below API 26.
 */
object PendingIntentCompat {
    /**
     * JvmStatic lets Java call PendingIntentCompat.getActivity directly instead of through
     * INSTANCE.
     */
    @JvmStatic
    fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent? =
            PendingIntent.getActivity(context, requestCode, intent, flags)

    @JvmStatic
    fun getService(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent? =
            PendingIntent.getService(context, requestCode, intent, flags)

    @JvmStatic
    fun getForegroundService(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // PendingIntent.getForegroundService exists only from API 26, so the SDK_INT check
                // guards the call.
                PendingIntent.getForegroundService(context, requestCode, intent, flags)
            } else {
                // On older releases the intent is sent as an ordinary service start with the same
                // request code and flags.
                PendingIntent.getService(context, requestCode, intent, flags)
            }
}
