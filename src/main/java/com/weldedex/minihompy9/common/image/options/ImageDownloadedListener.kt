/*
 * Callback that receives the context, the model and the downloaded file.
 */
package com.weldedex.minihompy9.common.image.options

import android.content.Context
import java.io.File

interface ImageDownloadedListener {

    fun onLoaded(context: Context, model: Any, file: File)

}
