/*
 * An RxJava Action that, when run, detaches the given advertisement view from the ads container
 * inside the timeline list item's view.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.widget.FrameLayout
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.ui.common.AdvertisementView
import io.reactivex.functions.Action

internal class AdRemovalAction(private val view: AdvertisementView,
                               private val holder: TimelineListItemViewHolder,
                               private val data: TimelineAdapter.TimelineData): Action {

    override fun run() {
        // The container is looked up again on each run, and removeView does nothing if the view is
        // not its child.
        holder.itemView.findViewById<FrameLayout>(R.id.timeline_list_item_ads_container).removeView(view)
    }
}
