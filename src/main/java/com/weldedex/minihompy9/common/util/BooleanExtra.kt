package com.weldedex.minihompy9.common.util

/**
 * Reads fall back to defaultValue when the key is absent.
 */
class BooleanExtra(name: String, val defaultValue: Boolean = false) : ExtraBase<Boolean>(name, { getBoolean(name, defaultValue) }, { putBoolean(name, it) })
