/*
 * Handles ad load results for a timeline item: a loaded height decides the ad container's layout
 * height, and a failed load hides the group.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.support.constraint.Group
import android.view.ViewGroup
import com.weldedex.lib.util.ScreenUtils
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.ui.common.AdvertisementView
import kotlinx.android.synthetic.main.timeline_list_item.*

class AdSizeCallback constructor(
        private val group: Group,
        private val holder: TimelineListItemViewHolder,
        private val data: TimelineAdapter.TimelineData
): AdvertisementView.Callback {
    override fun onAdLoad(height: Int) {

        // Over 330 dp the container is pinned to the ad's pixel height; otherwise it wraps its
        // content.
        if(ScreenUtils.pxToDp(group.context, height) > 330) {
            val param = holder.timeline_list_item_ads_container.layoutParams
            param.height = height
        }
        else {
            val param = holder.timeline_list_item_ads_container.layoutParams
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }

    override fun onAdFailedToLoad(code: Int) {
        // Negative codes leave the group visible.
        if (code > -1) {
            group.gone()
        }
    }
}
