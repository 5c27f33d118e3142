/*
 * A timeline banner row holder that only inflates timeline_list_banner_layout into its parent and
 * binds no data.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.inflate

class TimelineListBannerViewHolder private constructor(itemView: View): TimelineViewHolder(itemView) {
    constructor(parent: ViewGroup): this(parent.inflate(R.layout.timeline_list_banner_layout, false))
}
