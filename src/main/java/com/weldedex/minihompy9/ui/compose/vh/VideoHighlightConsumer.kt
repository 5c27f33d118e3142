/*
 * Shows or hides the video highlight overlay from the second element of each emitted Boolean pair,
 * using GONE for false.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.view.View

import io.reactivex.functions.Consumer

internal class VideoHighlightConsumer(private val view: View) : Consumer<Any> {
    override fun accept(o: Any) {
        @Suppress("UNCHECKED_CAST")
        onHighlightChanged(o as Pair<Boolean, Boolean>)
    }

    internal fun onHighlightChanged(pair: Pair<Boolean, Boolean>) {
        val b = pair.second
        view.visibility = if (b) View.VISIBLE else View.GONE
    }
}
