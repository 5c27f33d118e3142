/*
 * Reads and writes a nullable ShortArray under one Bundle key.
 */
package com.weldedex.minihompy9.common.util

import android.os.Bundle

class ShortArrayExtra(name: String)
  : ExtraBase<ShortArray?>(name,
    { getShortArray(name) },
    { putShortArray(name, it) }
)
