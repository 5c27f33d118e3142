/*
 * Runs a block while holding the receiver's monitor. lock and withLock return the block's result,
 * while alsoLock and onLock return the receiver.
 */
package com.weldedex.minihompy9.common.util

inline fun <T : Any, R> T.lock(block: T.() -> R) = synchronized(this) {
  this.block()
}

inline fun <T : Any, R> T.withLock(block: T.() -> R) = synchronized(this) {
  this.block()
}

inline fun <T : Any> T.alsoLock(block: T.() -> Unit) = also {
  synchronized(this) { block() }
}

inline fun <T : Any> T.onLock(block: T.() -> Unit) = apply {
  synchronized(this) { block() }
}
