/*
 * Refreshes the adapter's stored (start, length) range after replies change, by trimming the
 * section's latest ranged positions with its latest visual.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.util.trim
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Recomputes the adapter's visible range after replies change, ignoring both arguments and reading
 * the section's latest state instead.
 */
class DetailAireAdapterUpdateRangeClosure(private val section: Section<DetailAireItem, DetailAireItem>,
                                                  private val adapter: DetailAireAdapter)
    :
        (List<DetailAireItem>, Long?) -> Unit {

    override fun invoke(
            newReplies: List<DetailAireItem>,
            lastReplyId: Long?) {

        // Trimming is passed true for both flags, and the range is rebuilt from scratch on every
        // call, so the last call always reflects the section's current state.
        val range = section.latestVisual.trim(
                section.latestRanged,
                true,
                true
        )
        // Stored as start and length; for a trimmed range 3..7 this gives (3, 5), and an empty
        // range gives length 0.
        adapter.range = range.first to range.count()
    }
}
