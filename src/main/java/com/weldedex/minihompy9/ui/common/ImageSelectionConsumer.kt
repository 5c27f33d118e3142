/*
 * An Rx consumer that takes the second Boolean of each emitted pair as the selected state and has
 * the view holder apply it to the image view.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.common.base.BaseImageView
import io.reactivex.functions.Consumer

class ImageSelectionConsumer(
		private val view: BaseImageView,
        private val holder: StickerCollectionView.StickerCategoryAdapter.ViewHolder,
        private val value: Any?
) : Consumer<Pair<Boolean, Boolean>> {

    override fun accept(it: Pair<Boolean, Boolean>) {
        val isSelected = it.second
        holder.applySelection(view, isSelected)
    }
}
