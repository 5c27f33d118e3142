package com.weldedex.minihompy9.common.image.apng.load

/**
 * The largest power of two not above this value (0 for 0).
 */
internal fun Int.highestOneBit(): Int = Integer.highestOneBit(this)
