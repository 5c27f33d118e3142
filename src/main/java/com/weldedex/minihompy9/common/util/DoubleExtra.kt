/*
 * Delegates a double extra, reading defaultValue when the key is absent.
 */
package com.weldedex.minihompy9.common.util

class DoubleExtra(name: String, @PublicApi val defaultValue: Double = 0.0) : ExtraBase<Double>(name,
        { getDouble(name, defaultValue) },
        { putDouble(name, it) }
)
