/*
 * Supplies a function for image-load options that sets the default profile background as the error
 * image on whatever builder it is given.
 */
package com.weldedex.minihompy.profile

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

/**
 * Default image load error options
 */
object DefaultErrorImageOptions : (ImageLoadOptions.Builder) -> Unit {
    override operator fun invoke(builder: ImageLoadOptions.Builder): Unit = builder.setErrorImage()

    fun ImageLoadOptions.Builder.setErrorImage() {
        error(R.drawable.profile_img_default_bg)
    }
}
