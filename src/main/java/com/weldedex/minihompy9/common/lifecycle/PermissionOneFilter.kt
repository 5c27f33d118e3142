/*
 * RxJava predicate that keeps only integer values equal to 1 and drops every other value.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.functions.Predicate

internal object PermissionOneFilter : Predicate<Int> {

    override fun test(t: Int) = isOne(t)
    fun isOne(value: Int) = value == 1
}
