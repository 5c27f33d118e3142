/*
 * Binds a Long under a name to getLong and putLong, reading with defaultValue.
 */
package com.weldedex.minihompy9.common.util

class LongExtra(name: String, val defaultValue: Long = 0L) : ExtraBase<Long>(name, { getLong(name, defaultValue) }, { putLong(name, it) })
