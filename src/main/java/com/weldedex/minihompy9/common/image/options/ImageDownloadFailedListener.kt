/*
 * Callback contract through which an image download reports a failure, with a context for showing
 * or logging it.
 */
package com.weldedex.minihompy9.common.image.options

import android.content.Context

/**
 * Failure callback of a download, given the model that failed and the cause.
 */
interface ImageDownloadFailedListener {

    fun onFailed(context: Context, model: Any, ex: Exception)

}
