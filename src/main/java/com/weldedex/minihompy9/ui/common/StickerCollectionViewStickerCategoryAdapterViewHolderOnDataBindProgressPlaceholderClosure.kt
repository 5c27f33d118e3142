/*
 * An image-load option step for one image view. It sets a progress placeholder, built from that
 * view's own context, on the options builder it is given.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions

class StickerCollectionViewStickerCategoryAdapterViewHolderOnDataBindProgressPlaceholderClosure(
		private val view: BaseImageView
) : (ImageLoadOptions.Builder) -> Unit {

	override fun invoke(builder: ImageLoadOptions.Builder) {
		// A 20f progress spinner is shown while the image loads.
		builder.placeholder(view.context.progressHolder(20f))
	}
}
