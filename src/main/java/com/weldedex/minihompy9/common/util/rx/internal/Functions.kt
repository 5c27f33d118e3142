/*
 * Shared RxJava function constants; ALWAYS_TRUE is one instance for any pass-all filter, exposed
 * to Java as a static field.
 */
package com.weldedex.minihompy9.common.util.rx.internal

import io.reactivex.functions.Predicate

object Functions {
    /**
     * A predicate that accepts every value.
     */
    @JvmField
    val ALWAYS_TRUE: Predicate<Any> = Predicate { true }
}
