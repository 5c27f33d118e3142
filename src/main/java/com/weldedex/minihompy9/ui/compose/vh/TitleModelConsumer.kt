/*
 * Updates the title field by passing the second element of each emitted pair to
 * ComposeTitleViewHolder.applyModel.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatEditText

import com.weldedex.minihompy9.ui.compose.vm.ComposeTitleModel

import io.reactivex.functions.Consumer

internal class TitleModelConsumer(private val text: AppCompatEditText, private val holder: ComposeTitleViewHolder, private val item: Any) : Consumer<Any> {
    override fun accept(o: Any) {
        // Only the Pair type is checked here, so wrong element types fail later, when the second
        // element is used.
        @Suppress("UNCHECKED_CAST")
        onModelChanged(o as Pair<ComposeTitleModel, ComposeTitleModel>)
    }

    internal fun onModelChanged(pair: Pair<ComposeTitleModel, ComposeTitleModel>) {
        val model = pair.second
        holder.applyModel(text, model)
    }
}
