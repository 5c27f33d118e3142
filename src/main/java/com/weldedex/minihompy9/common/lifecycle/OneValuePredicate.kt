/*
 * A stateless Predicate that accepts an Int only when it equals 1.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.functions.Predicate

internal object OneValuePredicate : Predicate<Int> {

    override fun test(t: Int): Boolean = isOne(t)

    fun isOne(it: Int) = it == 1

}
