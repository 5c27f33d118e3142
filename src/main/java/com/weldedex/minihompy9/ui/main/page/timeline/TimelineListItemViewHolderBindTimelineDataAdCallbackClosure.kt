/*
 * AdvertisementView callback tied to one timeline row. On load it sizes the row's ads container
 * from the reported height, and on failure it may hide the ad group. data is held but not read by
 * either method.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.support.constraint.Group
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelridor.minihompy.R
import com.weldedex.lib.util.ScreenUtils
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.ui.common.AdvertisementView

class TimelineListItemViewHolderBindTimelineDataAdCallbackClosure internal constructor(private val group: Group,
                           private val holder: TimelineListItemViewHolder,
                           private val data: TimelineAdapter.TimelineData): AdvertisementView.Callback {

    override fun onAdLoad(height: Int) {
        // Ads taller than 330 dp keep their reported pixel height; smaller ones wrap their
        // content.
        if(ScreenUtils.pxToDp(group.context, height) > 330) {
            holder.itemView.findViewById<FrameLayout>(R.id.timeline_list_item_ads_container).layoutParams.height = height
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.timeline_list_item_ads_container).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onAdFailedToLoad(code: Int) {
        // Negative codes leave the ad group visible; zero and above hide the whole group.
        if(code > -1) {
            group.gone()
        }
    }
}
