/*
 * Forwards each emitted click to the bound item's onBody action, ignoring the Unit value.
 */
package com.weldedex.minihompy9.ui.news

import io.reactivex.functions.Consumer
import kotlin.Unit

internal class BodyClickConsumer(
        private val data: NewsItemViewHolder.BindData
) : Consumer<Unit> {
    override fun accept(@Suppress("UNUSED_PARAMETER") ignored: Unit) {
        data.action.onBody()
    }
}
