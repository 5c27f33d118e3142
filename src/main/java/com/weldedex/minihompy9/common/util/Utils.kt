package com.weldedex.minihompy9.common.util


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
 * An empty values array yields false.
 */
fun <T> T.isIn(values: Array<T>, comparator: (T, T) -> Boolean = { v1, v2-> v1 == v2 }): Boolean =
    values.any { comparator(this, it) }
