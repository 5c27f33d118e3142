/*
 * Reads and writes a Short under one key; missing keys read as defaultValue, zero unless given.
 */
package com.weldedex.minihompy9.common.util

import android.os.Bundle

class ShortExtra(name: String, val defaultValue: Short = 0)
  : ExtraBase<Short>(name,
    { getShort(name, defaultValue) },
    { putShort(name, it) }
)
