/*
 * Shows an image view when the second flag of each emitted Boolean pair is true and sets it to
 * GONE, freeing its layout space, when false; the first flag is ignored.
 */
package com.weldedex.minihompy9.ui.search

import android.view.View
import com.weldedex.minihompy9.common.base.BaseImageView
import io.reactivex.functions.Consumer

internal class ImageShownIfTrueConsumer(private val view: BaseImageView)
    : Consumer<Pair<Boolean, Boolean>> {
    override fun accept(t: Pair<Boolean, Boolean>) = applyVisibility(t)
    fun applyVisibility(it: Pair<Boolean, Boolean>) {
        view.visibility = if (it.second) View.VISIBLE else View.GONE
    }
}
