package com.weldedex.minihompy9.common.util

/**
 * Reads null when the key is absent.
 */
class DoubleArrayExtra(name: String) : ExtraBase<DoubleArray?>(name,
        { it.getDoubleArray(name) },
        { b, p -> b.putDoubleArray(name, p) }
)
