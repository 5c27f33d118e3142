/*
 * Wraps the NotificationManager importance ints in an enum so callers pass a typed value and read
 * the platform int from actual.
 */
package com.weldedex.minihompy9.common.util

import android.app.NotificationManager

/**
 * Notification channel importance, one constant per platform IMPORTANCE_* value.
 */
enum class Importance(val actual: Int) {
    UNSPECIFIED(NotificationManager.IMPORTANCE_UNSPECIFIED),
    NONE(NotificationManager.IMPORTANCE_NONE),
    MIN(NotificationManager.IMPORTANCE_MIN),
    LOW(NotificationManager.IMPORTANCE_LOW),
    DEFAULT(NotificationManager.IMPORTANCE_DEFAULT),
    HIGH(NotificationManager.IMPORTANCE_HIGH),
    MAX(NotificationManager.IMPORTANCE_MAX);

    /**
     * valueFrom scans the constants in declaration order and returns the first match; for example,
     * NotificationManager.IMPORTANCE_HIGH gives HIGH.
     */
    companion object {
        /**
         * An int the platform does not define maps to UNSPECIFIED.
         */
        @JvmStatic
        fun valueFrom(actual: Int): Importance = values().firstOrNull { it.actual == actual } ?: UNSPECIFIED
    }
}
