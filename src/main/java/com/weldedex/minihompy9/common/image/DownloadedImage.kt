/*
 * Pairs a downloaded image file with its width, height and download options.
 */
package com.weldedex.minihompy9.common.image

import com.weldedex.minihompy9.common.image.options.ImageDownloadOptions
import java.io.File

data class DownloadedImage(val file: File, val width: Int, val height: Int, val options: ImageDownloadOptions)
