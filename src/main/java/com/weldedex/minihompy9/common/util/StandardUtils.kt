/*
 * Conditional forms of also, apply and value replacement, where each runs block only when its
 * predicate or flag holds. alsoIf and applyIf always return the receiver and discard block's
 * result, while replaceIf returns block's result or the unchanged receiver.
 */
package com.weldedex.minihompy9.common.util

inline fun <T> T.alsoIf(predicate: (T) -> Boolean, block: (T) -> Unit): T = also {
    if (predicate(it)) {
        block(it)
    }
}

inline fun <T> T.alsoIf(condition: Boolean, block: (T) -> Unit): T = also {
    if (condition) {
        block(it)
    }
}

inline fun <T> T.applyIf(predicate: (T) -> Boolean, block: (T) -> Unit): T = apply {
    if (predicate(this)) {
        block(this)
    }
}

inline fun <T> T.applyIf(predicate: Boolean, block: (T) -> Unit): T = apply {
    if (predicate) {
        block(this)
    }
}

inline fun <T> T.replaceIf(predicate: (T) -> Boolean, block: (T) -> T): T {
    return if (predicate(this)) block(this)
    else this
}

inline fun <T> T.replaceIf(predicate: Boolean, block: (T) -> T): T {
    return if (predicate) block(this)
    else this
}
