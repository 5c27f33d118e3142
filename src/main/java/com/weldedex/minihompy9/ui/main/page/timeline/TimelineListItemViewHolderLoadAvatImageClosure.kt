/*
 * A reusable image-load option block that turns on the fade-in animation of an ImageLoadOptions
 * builder and sets nothing else.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

internal object TimelineListItemViewHolderLoadAvatImageClosure : (ImageLoadOptions.Builder) -> Unit {
    override fun invoke(builder: ImageLoadOptions.Builder) {
        builder.apply {
            animateFade(true)
        }
    }
}
