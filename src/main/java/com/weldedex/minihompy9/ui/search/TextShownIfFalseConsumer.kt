/*
 * Hides a text view when the second flag of each emitted Boolean pair is true and shows it when
 * false; the first flag is never read.
 */
package com.weldedex.minihompy9.ui.search

import android.support.v7.widget.AppCompatTextView
import android.view.View
import io.reactivex.functions.Consumer

internal class TextShownIfFalseConsumer(private val view: AppCompatTextView)
    : Consumer<Pair<Boolean, Boolean>> {
    override fun accept(t: Pair<Boolean, Boolean>) = applyVisibility(t)
    fun applyVisibility(it: Pair<Boolean, Boolean>) {
        view.visibility = if (it.second) View.GONE else View.VISIBLE
    }
}
