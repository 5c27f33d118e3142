/*
 * Binds an Int under a name to getInt and putInt, reading with defaultValue.
 */
package com.weldedex.minihompy9.common.util

class IntExtra(name: String, val defaultValue: Int = 0) : ExtraBase<Int>(name, { getInt(name, defaultValue) }, { putInt(name, it) })
