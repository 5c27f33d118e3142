/*
 * Small general helpers: matching a value against several candidates, running an action only when
 * a flag holds and returning that flag, drawing a random integer from a range, reading a
 * ByteBuffer as a stream, and narrowing an index range around a section's head and foot.
 */
package com.weldedex.minihompy9.common.util

import android.os.Build

import com.weldedex.minihompy9.common.section.SectionVisual

import java.io.InputStream
import java.nio.ByteBuffer

/**
 * True if any element matches; an empty array gives false. Equality is the default test.
 */
fun <T> T.oneOf(
        values: Array<out T>,
        comparator: (T, T) -> Boolean = { a, b -> a == b }
) = values.any { comparator.invoke(this, it) }

/**
 * Returns the condition itself, so runIf(false) { ... } yields false without running the action.
 */
inline fun runIf(condition: Boolean, action: () -> Unit) = condition.also {
    if (condition) action()
}

/**
 * Requires start <= endInclusive; otherwise the bound is zero or negative and nextInt throws. For
 * 3..5 the bound is 3, so the result is 3, 4 or 5.
 */
fun ClosedRange<Int>.random(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        java.util.concurrent.ThreadLocalRandom.current().nextInt(this.endInclusive + 1 - this.start) + this.start
    } else {
        java.util.Random().nextInt(this.endInclusive + 1 - this.start) + this.start
    }
}

fun ByteBuffer.toInputStream(): InputStream {
    // The duplicate shares content but has its own position, so the stream reads from index 0 and
    // the caller's buffer position stays as it was.
    val buffer = duplicate().apply { rewind() }
    return ByteBufferInputStream(buffer)
}

/**
 * Drops one index at each end whose part exists and is requested, e.g. 0..9 with head and foot
 * present becomes 1..8.
 */
fun <T> SectionVisual<T>.trim(range: IntRange, trimHead: Boolean, trimFoot: Boolean): IntRange =
        IntRange(range.first.plus(if (trimHead && head != null) 1 else 0), range.last.minus(if (trimFoot && foot != null) 1 else 0))
@JvmName("trimOf") fun <T> trim(visual: SectionVisual<T>, range: IntRange, trimHead: Boolean, trimFoot: Boolean): IntRange =
        visual.trim(range, trimHead, trimFoot)
