/*
 * Binds a nullable LongArray under a name to getLongArray and putLongArray.
 */
package com.weldedex.minihompy9.common.util

class LongArrayExtra(name: String) : ExtraBase<LongArray?>(name, { getLongArray(name) }, { putLongArray(name, it) })
