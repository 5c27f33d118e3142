/*
 * RxJava predicate that passes only integer values equal to 0 and drops every other value,
 * negatives included.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.functions.Predicate

internal object PermissionZeroFilter : Predicate<Int> {

    override fun test(t: Int) = isZero(t)

    fun isZero(value: Int) = value == 0
}
