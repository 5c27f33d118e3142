/*
 * RxJava Predicate that passes only the integer 3.
 */
package com.weldedex.minihompy9.ui.findpeople

import io.reactivex.functions.Predicate

object ThreeFilter : Predicate<Int> {
    override fun test(it: Int): Boolean = it == 3
}
