/*
 * Reads and writes the platform android.util.Size, not this package's Size, under one key; needs
 * Lollipop or later.
 */
package com.weldedex.minihompy9.common.util

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SizeExtra(name: String)
  : ExtraBase<android.util.Size?>(name,
    { getSize(name) },
    { putSize(name, it) }
)
