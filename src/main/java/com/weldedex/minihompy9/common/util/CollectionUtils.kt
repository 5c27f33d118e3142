/*
 * Small collection helpers: early-exit searches for the first or last non-null value, collectors
 * that feed every element into a caller-supplied container and hand back that same container, and
 * index-preserving maps over IndexedValue lists. The functions are independent and share no state.
 */
package com.weldedex.minihompy9.common.util

fun <T : Any> Iterable<T?>.firstNotNull(): T? {
  for (item in this) {
    if (item != null) return item
  }
  return null
}
/**
 * Stops at the first element whose operation result is non-null, so operation never runs on later
 * elements; an empty iterable gives null.
 */
fun <T : Any, R : Any> Iterable<T>.firstNotNull(operation: (T) -> R?): R? {
  for (item in this) {
    operation(item)?.let { return it }
  }
  return null
}

/**
 * Starts at listIterator(size), past the last element, and walks backwards, returning the first
 * non-null result met from the end.
 */
inline fun <T : Any, R : Any> List<T>.lastNotNull(operation: (T) -> R?): R? {
  val iterator = listIterator(size)
  while (iterator.hasPrevious()) {
    operation(iterator.previous())?.let { return it }
  }
  return null
}

fun <T : Any, R> Iterable<T>.collectTo(
  collector: R, operation: (R, T) -> Unit
): R = collector.also { c -> forEach { e -> operation(c, e) } }

fun <T : Any, R> Array<T>.collectTo(
  collector: R, operation: (R, T) -> Unit
): R = collector.also { c -> forEach { e -> operation(c, e) } }

fun <R> ByteArray.collectTo(
  collector: R, operation: (R, Byte) -> Unit
): R = collector.also { c -> forEach { e -> operation(c, e) } }

/**
 * The accumulator is threaded through fold, but its final value is dropped; only the collector
 * comes back.
 */
fun <T : Any, R, A> Iterable<T>.collectTo(
  collector: R, initial: A, operation: (R, A, T) -> A
): R = collector.also { c -> fold(initial, { a, e -> operation(c, a, e) }) }

fun <T : Any, R, A> Array<T>.collectTo(
  collector: R, initial: A, operation: (R, A, T) -> A
): R = collector.also { c -> fold(initial, { a, e -> operation(c, a, e) }) }

fun <R, A> ByteArray.collectTo(
  collector: R, initial: A, operation: (R, A, Byte) -> A
): R = collector.also { c -> fold(initial, { a, e -> operation(c, a, e) }) }


fun <T : Any, R : Any> Iterable<IndexedValue<T>>.mapValue(transform: (T) -> R): List<IndexedValue<R>> = map { IndexedValue(it.index, transform(it.value)) }
/**
 * Original indices are kept, so dropped entries leave gaps: (0,a),(1,b),(2,c) with b mapping to
 * null yields indices 0 and 2.
 */
fun <T : Any, R : Any> Iterable<IndexedValue<T>>.mapValueNotNull(transform: (T) -> R?) = mapNotNull { transform(it.value)?.let { v -> IndexedValue(it.index, v) } }
