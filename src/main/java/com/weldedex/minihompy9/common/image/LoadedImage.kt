/*
 * Pairs a loaded drawable with its pixel size and the options it was loaded with.
 */
package com.weldedex.minihompy9.common.image

import android.graphics.drawable.Drawable

import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

data class LoadedImage(val width: Int, val height: Int, val resource: Drawable, val options: ImageLoadOptions) {

    /**
     * Size comes from the drawable's intrinsic dimensions, which are -1 when it has none.
     */
    constructor(resource: Drawable, options: ImageLoadOptions)
            : this(resource.intrinsicWidth, resource.intrinsicHeight, resource, options)
}
