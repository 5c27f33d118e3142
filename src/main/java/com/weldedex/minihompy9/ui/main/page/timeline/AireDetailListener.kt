/*
 * Reactive consumer that opens the detail screen for the stored id, converted to text, each time
 * an event arrives; single-top reuses an instance already on top.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.content.Intent
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import io.reactivex.functions.Consumer

internal class AireDetailListener(private val id: Int, private val holder: TimelineFooterViewHolder, private val list: List<*>) : Consumer<Unit> {
    override fun accept(t: Unit?) =
        DetailAireActivity.start(holder.context, id.toString(), "VODE",
            Intent.FLAG_ACTIVITY_SINGLE_TOP)
}
