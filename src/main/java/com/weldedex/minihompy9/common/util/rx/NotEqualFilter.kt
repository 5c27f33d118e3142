/*
 * A predicate that passes a pair only when its two elements differ by equals, nulls included.
 */
package com.weldedex.minihompy9.common.util.rx

import io.reactivex.functions.Predicate

internal object NotEqualFilter : Predicate<Pair<*, *>> {
    override fun test(t: Pair<*, *>): Boolean {
        return isDifferent(t)
    }

    fun isDifferent(pair: Pair<*, *>): Boolean {
        return pair.first != pair.second
    }
}
