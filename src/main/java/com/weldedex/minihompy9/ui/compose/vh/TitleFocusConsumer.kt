/*
 * Hides the keyboard through ComposeTitleViewHolder when the title field loses focus, and gaining
 * focus does nothing.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatEditText

import io.reactivex.functions.Consumer

internal class TitleFocusConsumer(private val text: AppCompatEditText, private val holder: ComposeTitleViewHolder, private val item: Any) : Consumer<Any> {
    override fun accept(o: Any) {
        // Expects Boolean focus events, and any other value throws ClassCastException.
        onFocusChanged(o as Boolean)
    }

    internal fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            holder.hideKeyboard(text)
        }
    }
}
