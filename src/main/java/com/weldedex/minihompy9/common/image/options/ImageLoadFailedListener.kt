/*
 * Callback that receives the target view, the model and the exception thrown.
 */
package com.weldedex.minihompy9.common.image.options

import android.widget.ImageView

interface ImageLoadFailedListener {

    fun onFailed(view: ImageView, model: Any, ex: Exception)

}
