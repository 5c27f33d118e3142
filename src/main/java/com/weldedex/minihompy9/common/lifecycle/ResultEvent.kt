package com.weldedex.minihompy9.common.lifecycle

import android.content.Intent

import kotlin.jvm.JvmField

/**
 * Holds the result code and the optional Intent that came back with one result.
 */
data class ResultEvent(
        @JvmField val code: Int,
        @JvmField val data: Intent?
) {
    /**
     * The same result code, for callers that read it as resultCode.
     */
    val resultCode: Int get() = code
}
