/*
 * An Rx Predicate that passes only integer values equal to 3.
 */
package com.weldedex.minihompy9.ui.findpeople

import io.reactivex.functions.Predicate

internal object ValueIsThreePredicate : Predicate<Int> {
    override fun test(t: Int): Boolean {
        return t == 3
    }
}
