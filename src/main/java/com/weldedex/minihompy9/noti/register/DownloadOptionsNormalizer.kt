/*
 * Configures an image download options builder so that downloads are normalized; it can be passed
 * as a builder block.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.common.image.options.ImageDownloadOptions

object DownloadOptionsNormalizer : (ImageDownloadOptions.Builder) -> Unit {

    override fun invoke(builder: ImageDownloadOptions.Builder) {
        builder.normalize(true)
    }
}
