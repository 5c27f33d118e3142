/*
 * A stateless Predicate that accepts an Int only when it equals 0, checked through isZero.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.functions.Predicate

internal object ZeroValuePredicate : Predicate<Int> {

    override fun test(t: Int): Boolean = isZero(t)

    fun isZero(it: Int) = it == 0

}
