package com.weldedex.minihompy9.common.util

import android.os.Build

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * nullable 변수를 처리하기 위한 Helper 함수
 * @param input null 체크할 변수
 * @return input 이 null 인 경우 null, 아니면 callback 의 결과
 */
inline fun <T: Any, R> whenNotNull(input: T?, callback: (T) -> R): R? =
    if (input != null) callback(input) else null
/**
 * `x.let { }` 와 비슷하지만
 * 조건에 맞으면 block 을 실행하고, 인자 객체를 그대로 반환합니다. (꼬리잡고 처리할 수 있는 일이 있을 때)
 * @param predicate 조건식
 * @return 항상 x
 */
fun <T> T.applyWhen(predicate: (T) -> Boolean, block: (T) -> Unit): T {
    if(predicate(this))
        block(this)

    return this
}
fun <T> T.alsoWhen(predicate: (T) -> Boolean, block: (T) -> Unit): T {
    if(predicate(this))
        block(this)

    return this
}

/**
 * `x.let { }` 와 비슷하지만
 * 조건에 맞으면 block 을 실행하고, 인자 객체를 그대로 반환합니다. (꼬리잡기 등)
 * @param condition 조건식
 * @return 항상 x
 */
fun <T> T.alsoWhen(condition: Boolean, block: (T) -> Unit): T {
    if(condition)
        block(this)

    return this
}
fun <T> T.applyWhen(condition: Boolean, block: (T) -> Unit): T {
    if(condition)
        block(this)

    return this
}


/**
 * 범위(양 끝 포함) 안의 임의 정수를 반환합니다.
 */
fun ClosedRange<Int>.random(): Int = if(Build.VERSION.SDK_INT >= 21) {
    // The bound is the range size. For 3..7, nextInt(5) gives 0..4, and adding 3 gives 3..7. An
    // empty range such as 5..4 makes the bound 0 or less, and nextInt throws.
    ThreadLocalRandom.current().nextInt(this.endInclusive + 1 - this.start) + this.start
} else {
    // Below API 21 a new Random is created on every call.
    Random().nextInt(endInclusive + 1 - start) + start
}


/**
 * Locks on the receiver itself, so other code synchronizing on the same object waits on this
 * block. Returns the block's result.
 */
inline fun <T: Any, R> T.lock(block: T.() -> R): R = synchronized(this) { this.run(block) }
inline fun <T: Any, R> T.withLock(block: T.() -> R): R = synchronized(this) { this.run(block) }
/**
 * Returns the receiver, not the block's result.
 */
inline fun <T: Any> T.alsoLock(block: T.() -> Unit): T = synchronized(this) { this.apply(block) }
inline fun <T: Any> T.onLock(block: T.() -> Unit): T = synchronized(this) { this.apply(block) }


/**
 * Null or unparsable text such as "12a" yields default.
 */
fun String?.toIntOr(default: Int): Int = this?.toIntOrNull() ?: default
fun String?.toLongOr(default: Long): Long = this?.toLongOrNull() ?: default


/**
 * An empty values array yields false.
 */
fun <T> T.isIn(values: Array<T>, comparator: (T, T) -> Boolean = { v1, v2-> v1 == v2 }): Boolean =
    values.any { comparator(this, it) }
fun Iterable<String>.firstNotEmpty(): String? =
    this.firstOrNull { !it.isNullOrEmpty() }
fun Iterable<String>.firstNotBlank(): String? =
    this.firstOrNull { !it.isNullOrBlank() }
fun firstNotEmpty(vararg values: String): String? =
    values.firstOrNull { !it.isNullOrEmpty() }
fun firstNotBlank(vararg values: String): String? =
    values.firstOrNull { !it.isNullOrBlank() }
