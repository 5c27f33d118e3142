/*
 * An RxJava Action that, when run, removes the given advertisement view from the timeline item's
 * ad container.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import com.weldedex.minihompy9.ui.common.AdvertisementView
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.timeline_list_item.*

class AdRemoveAction constructor(
        private val advertisement: AdvertisementView,
        private val holder: TimelineListItemViewHolder,
        private val data: TimelineAdapter.TimelineData
): Action {
    override fun run() {
        // Removing a view that is not a child of the container leaves it unchanged.
        holder.timeline_list_item_ads_container.removeView(advertisement)
    }
}
