/*
 * Binds a nullable IntArray under a name to getIntArray and putIntArray.
 */
package com.weldedex.minihompy9.common.util

class IntArrayExtra(name: String) : ExtraBase<IntArray?>(name, { getIntArray(name) }, { putIntArray(name, it) })
