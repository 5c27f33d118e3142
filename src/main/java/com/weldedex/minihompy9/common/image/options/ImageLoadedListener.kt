/*
 * Callback receiving the image view, its source model and the loaded image.
 */
package com.weldedex.minihompy9.common.image.options

import android.widget.ImageView
import com.weldedex.minihompy9.common.image.LoadedImage

fun interface ImageLoadedListener {
    fun onLoaded(view: ImageView, model: Any, image: LoadedImage)
}
