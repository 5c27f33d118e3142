/*
 * Switches the normalize setting on in an image download options builder, and changes nothing
 * else.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.common.image.options.ImageDownloadOptions

internal object ImageOptionsNormalizer : (ImageDownloadOptions.Builder) -> Unit {
    override fun invoke(it: ImageDownloadOptions.Builder) {
        it.normalize(true)
    }
}
