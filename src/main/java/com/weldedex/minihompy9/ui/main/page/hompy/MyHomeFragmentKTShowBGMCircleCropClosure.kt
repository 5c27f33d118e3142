/*
 * Stateless options step passed to an image load; it sets only circle cropping and nothing else.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

object MyHomeFragmentKTShowBGMCircleCropClosure : (ImageLoadOptions.Builder) -> Unit {
    override fun invoke(builder: ImageLoadOptions.Builder) {
        // Crops the BGM image to a circle.
        builder.circleCrop(true)
    }
    
}
