package com.weldedex.minihompy9.common.util

/**
 * Long extra whose null value is still written.
 */
class OptionalLongExtra(name: String) : OptionalExtra<Long>(name, { OptionalLong(it) })
