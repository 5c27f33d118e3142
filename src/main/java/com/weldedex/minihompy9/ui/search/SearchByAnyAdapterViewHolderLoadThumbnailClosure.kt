/*
 * Sets up image loading for a thumbnail. The view crops the image to fill its bounds, and a
 * progress placeholder built with 40F shows while loading; unlike the avatar setup, no error
 * drawable is set.
 */
package com.weldedex.minihompy9.ui.search

import android.widget.ImageView
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.ui.common.progressHolder

internal class SearchByAnyAdapterViewHolderLoadThumbnailClosure(private val view: ImageView)
    : (ImageLoadOptions.Builder) -> Unit
{
    override fun invoke(builder: ImageLoadOptions.Builder) = configureThumbnail(builder)
    fun configureThumbnail(builder: ImageLoadOptions.Builder) {
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        builder.placeholder(view.context.progressHolder(40F))
    }
}
