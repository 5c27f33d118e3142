/*
 * A function object the section calls to get its visual. Each call reads the adapter at that
 * moment, so a change to the adapter's title or description shows up the next time the section
 * asks.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Builds the section's head and foot for the given items; the item list itself is ignored, so the
 * result depends only on id and the adapter's current title and description.
 */
class DetailAireAdapterTitleVisualClosure(private val id: Long,
                                                  private val adapter: DetailAireAdapter)
    :
        (List<DetailAireItem>) -> SectionVisual<DetailAireItem> {

    override fun invoke(newItems: List<DetailAireItem>): SectionVisual<DetailAireItem> {
        // A missing title becomes an empty string so the head item always exists; the second slot
        // is left null.
        return SectionVisual(
                DetailAireItem.Title(id, adapter.title ?: ""),
                null,
                adapter.description
        )
    }
}
