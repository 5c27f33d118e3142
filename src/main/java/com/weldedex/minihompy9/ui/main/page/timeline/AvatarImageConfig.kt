/*
 * A function object that sets image load options to fade in, usable wherever a builder lambda is
 * expected.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

object AvatarImageConfig : (ImageLoadOptions.Builder) -> Unit {
    override fun invoke(builder: ImageLoadOptions.Builder) {
        configure(builder)
    }

    fun configure(builder: ImageLoadOptions.Builder) {
        builder.animateFade(true)
    }

}
