/*
 * Reads and writes a nullable SizeF under one Bundle key; getSizeF and putSizeF need Lollipop or
 * later.
 */
package com.weldedex.minihompy9.common.util

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.SizeF

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SizeFExtra(name: String)
  : ExtraBase<SizeF?>(name,
    { getSizeF(name) },
    { putSizeF(name, it) }
)
