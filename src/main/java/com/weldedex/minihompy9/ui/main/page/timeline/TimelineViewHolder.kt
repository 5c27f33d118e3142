/*
 * Base holder for timeline rows, adding an onPayload hook that does nothing unless overridden.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.View

import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder

abstract class TimelineViewHolder(itemView: View)
    : BaseRecyclerViewHolder(itemView) {

    open fun onPayload(payload: TimelinePayload) { }

}
