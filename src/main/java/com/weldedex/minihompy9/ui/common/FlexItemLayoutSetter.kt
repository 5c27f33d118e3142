/*
 * Configures the flexbox params for a sticker space item: a wrapping space starts a new line,
 * never grows and shrinks twice as readily, while a non-wrapping one grows to fill spare room.
 */
package com.weldedex.minihompy9.ui.common

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager

class FlexItemLayoutSetter(
		private val space: StickerCollectionView.StickerAdapter.Item.Space
) : (FlexboxLayoutManager.LayoutParams) -> Unit {

	override fun invoke(layoutParams: FlexboxLayoutManager.LayoutParams) {
		layoutParams.apply {
			alignSelf = AlignItems.STRETCH
			isWrapBefore = space.isWrap
			flexShrink = if (space.isWrap) 2f else 1f
			flexGrow = if (space.isWrap) 0f else 1f
		}
	}
}
