/*
 * Callback contract run at the start of an image load, given its view and model.
 */
package com.weldedex.minihompy9.common.image.options

import android.widget.ImageView

/**
 * Told when a load into the view starts, before the placeholder is shown.
 */
fun interface ImageSplashListener {
    fun onSplash(view: ImageView, model: Any)
}
