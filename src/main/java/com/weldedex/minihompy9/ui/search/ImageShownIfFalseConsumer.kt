/*
 * Shows an image view only while the second flag of each emitted Boolean pair is false; true sets
 * it to GONE, so it also frees its layout space.
 */
package com.weldedex.minihompy9.ui.search

import android.view.View
import com.weldedex.minihompy9.common.base.BaseImageView
import io.reactivex.functions.Consumer

internal class ImageShownIfFalseConsumer(private val view: BaseImageView)
    : Consumer<Pair<Boolean, Boolean>> {
    override fun accept(t: Pair<Boolean, Boolean>) = applyVisibility(t)
    fun applyVisibility(it: Pair<Boolean, Boolean>) {
        view.visibility = if (it.second) View.GONE else View.VISIBLE
    }
}
