/*
 * Callback contract for cancelled image loads, reporting the view and the model that had been
 * requested.
 */
package com.weldedex.minihompy9.common.image.options

import android.widget.ImageView

/**
 * Told when a load into the view is cancelled: replaced by a newer load, cleared or disposed.
 */
fun interface ImageCancelledListener {
    fun onCancelled(view: ImageView, model: Any)
}
