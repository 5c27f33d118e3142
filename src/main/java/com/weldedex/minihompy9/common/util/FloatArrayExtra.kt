/*
 * Delegates a nullable float-array extra stored under the given name.
 */
package com.weldedex.minihompy9.common.util

class FloatArrayExtra(name: String) : ExtraBase<FloatArray?>(name,
        { getFloatArray(name) },
        { putFloatArray(name, it) }
)
