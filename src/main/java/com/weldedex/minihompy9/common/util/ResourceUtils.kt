package com.weldedex.minihompy9.common.util

import android.content.res.Resources
import android.graphics.Bitmap
import java.io.Closeable
import kotlin.math.roundToInt

/**
 * Converts dp to pixels rounding to nearest; at density 2.0, 1.3f.px is 3.
 */
val Float.px: Int get() = (this * density).roundToInt()

/**
 * Returns dp as Float; at density 3.0, 10.dp is about 3.33.
 */
val Int.dp: Float get() = this / density

/**
 * Uses system display metrics, ignoring per-context configuration overrides.
 */
private val density = Resources.getSystem().displayMetrics.density

/** Runs [block] with the bitmap and recycles it afterwards; returns null for a null bitmap. */
inline fun <R> Bitmap?.use(block: (Bitmap) -> R): R? = this?.let { bitmap ->
    Closeable { bitmap.recycle() }.use { block(bitmap) }
}
