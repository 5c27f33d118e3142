/*
 * Delegates a nullable double-array extra stored under the given name.
 */
package com.weldedex.minihompy9.common.util

class DoubleArrayExtra(name: String) : ExtraBase<DoubleArray?>(name,
        { getDoubleArray(name) },
        { putDoubleArray(name, it) }
)
