/*
 * Binds a Float under a name to getFloat and putFloat, reading with defaultValue.
 */
package com.weldedex.minihompy9.common.util

class FloatExtra(name: String, val defaultValue: Float = 0f) : ExtraBase<Float>(name,
    { getFloat(name, defaultValue) },
    { putFloat(name, it) })
