/*
 * Reads the boxed value under name, giving null when nothing is stored; every write, null
 * included, is first boxed through create.
 */
package com.weldedex.minihompy9.common.util

open class OptionalExtra<T>(name: String, val create: (T?) -> Optional<T>) : ExtraBase<T?>(
    name,
    { getParcelable<Optional<T>>(name)?.value },
    { value -> putParcelable(name, create(value)) })
