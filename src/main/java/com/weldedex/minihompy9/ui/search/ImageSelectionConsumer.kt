/*
 * Marks an image view as selected when the second flag of each emitted Boolean pair is true, and
 * clears it when false; the first flag is ignored.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.common.base.BaseImageView
import io.reactivex.functions.Consumer

internal class ImageSelectionConsumer(private val view: BaseImageView)
    : Consumer<Pair<Boolean, Boolean>> {
    override fun accept(t: Pair<Boolean, Boolean>) = applySelected(t)
    fun applySelected(it: Pair<Boolean, Boolean>) {
        view.isSelected = it.second
    }
}
