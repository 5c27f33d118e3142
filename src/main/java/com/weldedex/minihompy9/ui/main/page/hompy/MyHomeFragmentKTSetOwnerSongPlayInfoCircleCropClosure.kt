/*
 * Stateless options step for an image load that turns on circle cropping and leaves every other
 * option as it is.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

object MyHomeFragmentKTSetOwnerSongPlayInfoCircleCropClosure : (ImageLoadOptions.Builder) -> Unit {
    override fun invoke(builder: ImageLoadOptions.Builder) {
        // Crops the owner's song image to a circle.
        builder.circleCrop(true)
    }
    
}
