/*
 * Sets up image loading for an avatar. The view is scaled to fit the whole image inside its
 * bounds, a progress placeholder built with 40F shows while loading, and a fixed drawable replaces
 * failed loads.
 */
package com.weldedex.minihompy9.ui.search

import android.widget.ImageView
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.ui.common.progressHolder

internal class SearchByAnyAdapterViewHolderLoadAvatarClosure(private val view: ImageView)
    : (ImageLoadOptions.Builder) -> Unit
{
    override fun invoke(builder: ImageLoadOptions.Builder) = configureAvatar(builder)
    fun configureAvatar(builder: ImageLoadOptions.Builder) {
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        builder.placeholder(view.context.progressHolder(40F))
        builder.error(R.drawable.bg_noim_list)
    }
}
