/*
 * View holder for the timeline grid banner row; callers pass only the parent group, and the holder
 * inflates the banner layout itself, since the view constructor is private.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.inflate

class TimelineGridBannerViewHolder : TimelineViewHolder {
    private constructor(itemView: View) : super(itemView)
    constructor(parent: ViewGroup) :
        this(parent.inflate(R.layout.timeline_grid_banner_layout, false))
}
