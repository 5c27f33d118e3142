/*
 * Sets the tutorial view to VISIBLE or GONE from the second element of each emitted Boolean pair.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View

import io.reactivex.functions.Consumer

internal class TutorialEnabledConsumer(private val view: AppCompatTextView) : Consumer<Any> {
    override fun accept(o: Any) {
        @Suppress("UNCHECKED_CAST")
        onEnabledChanged(o as Pair<Boolean, Boolean>)
    }

    internal fun onEnabledChanged(pair: Pair<Boolean, Boolean>) {
        val b = pair.second
        view.visibility = if (b) View.VISIBLE else View.GONE
    }
}
