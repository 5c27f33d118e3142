/*
 * Shows a text view when the second flag of each emitted Boolean pair is true and sets it to GONE,
 * freeing its layout space, when false; the first flag is ignored.
 */
package com.weldedex.minihompy9.ui.search

import android.support.v7.widget.AppCompatTextView
import android.view.View
import io.reactivex.functions.Consumer

internal class TextShownIfTrueConsumer(private val view: AppCompatTextView)
    : Consumer<Pair<Boolean, Boolean>> {
    override fun accept(t: Pair<Boolean, Boolean>) = applyVisibility(t)
    fun applyVisibility(it: Pair<Boolean, Boolean>) {
        view.visibility = if (it.second) View.VISIBLE else View.GONE
    }
}
