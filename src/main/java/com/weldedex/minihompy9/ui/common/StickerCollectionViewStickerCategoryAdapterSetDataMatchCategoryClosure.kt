/*
 * A predicate that holds one category string and tests other strings against it for plain
 * equality.
 */
package com.weldedex.minihompy9.ui.common

class StickerCollectionViewStickerCategoryAdapterSetDataMatchCategoryClosure(
		private val category: String
) : (String) -> Boolean {

	/**
	 * Matches entries equal to the captured category string.
	 */
	override fun invoke(it: String): Boolean = it == category
}
