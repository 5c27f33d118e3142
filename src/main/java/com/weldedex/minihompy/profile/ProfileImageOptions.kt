/*
 * A stateless object that is itself a function on ImageLoadOptions.Builder, so it can be passed
 * wherever a lambda that configures the builder is expected; one drawable serves as both
 * placeholder and error image.
 */
package com.weldedex.minihompy.profile

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

/**
 * Image options of the profile picture in the home profile dialog: cut to a circle, with the
 * default profile picture while loading and when loading fails.
 */
object ProfileImageOptions : (ImageLoadOptions.Builder) -> Unit {
    override operator fun invoke(builder: ImageLoadOptions.Builder) {
        builder.circleCrop(true)
        builder.placeholder(R.drawable.profile_img_default_bg)
        builder.error(R.drawable.profile_img_default_bg)
    }
}
