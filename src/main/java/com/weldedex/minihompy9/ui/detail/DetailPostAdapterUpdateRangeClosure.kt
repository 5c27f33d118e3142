/*
 * Callback that stores in the adapter where the section's visible items start and how many there
 * are, computed from the section's latest visual and ranged values.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.common.section.Section
import com.weldedex.minihompy9.common.util.trim
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

internal class DetailPostAdapterUpdateRangeClosure(
        private val section: Section<DetailPostItem, DetailPostItem>,
        private val adapter: DetailPostAdapter
) : (List<DetailPostItem>, Long?) -> Unit {

    override fun invoke(items: List<DetailPostItem>, id: Long?) {
        updateRange(items, id)
    }

    /**
     * Both arguments are unused; the result depends only on the section's state at the moment of
     * the call.
     */
    fun updateRange(items: List<DetailPostItem>, id: Long?) {

        // Records where the trimmed visible range starts and how many items it holds as a pair.
        val range = section.latestVisual.trim(section.latestRanged, true, true)
        // Example: a trimmed range 3..7 stores the pair 3 to 5.
        adapter.range = range.first to range.count()

    }

}
