/*
 * A stateless factory for a selection subject. Every call builds a new subject, so no two callers
 * share selection state.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.common.util.rx.WatchSubject

object StickerCollectionViewStickerCategoryAdapterSelectedEmptySubjectClosure : () -> WatchSubject<String> {
	/**
	 * Starts with an empty string, meaning no category is selected yet.
	 */
	override fun invoke(): WatchSubject<String> = WatchSubject("")
}
