/*
 * Shows or hides the progress indicator of the timeline's refresh row, using the isLoading flag of
 * TimelineAdapter.State. The state arrives either through a full bind in onDataBind or through a
 * payload with event 0. Both paths go through bindState, so a payload can switch the spinner
 * without rebinding the row.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import kotlinx.android.synthetic.main.timeline_refresh.*

class TimelineRefreshViewHolder private constructor(itemView: View)
    : TimelineViewHolder(itemView) {

    constructor(parent: ViewGroup)
            : this(parent.inflate(R.layout.timeline_refresh, false))

    // Data that is not a TimelineAdapter.State, including null, leaves the progress view
    // unchanged.
    override fun onDataBind(data: Any?) {
        (data as? TimelineAdapter.State)?.let {
            bindState(it)
        }
    }

    override fun onPayload(payload: TimelinePayload) {
        // event 0: UI state update
        if (payload.event == 0) {
            (payload.data as? TimelineAdapter.State)?.let {
                bindState(it)
            }
        }
    }

    private fun bindState(timelineState: TimelineAdapter.State) {
        val progress = timeline_refresh_progress
        if (timelineState.isLoading)
            progress.visible()
        else
            progress.gone()
    }
}
