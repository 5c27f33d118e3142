package com.weldedex.minihompy9.common.util

import android.os.Bundle

/**
 * Reads and writes a ShortArray under one key; a missing key reads as null.
 */
class ShortArrayExtra(name: String)
  : ExtraBase<ShortArray>(name,
    { it: Bundle -> it.getShortArray(name) },
    { bundle: Bundle, value: ShortArray? ->
      bundle.putShortArray(name, value)
      Unit
    }
)
