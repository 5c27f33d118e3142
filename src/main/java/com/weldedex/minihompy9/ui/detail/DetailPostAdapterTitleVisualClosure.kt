/*
 * Builds the header visual for a section of detail post items from the adapter's current state;
 * invoke and createVisual return the same result.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Builds the section header: a Title item keyed by the given id, with the adapter's title or an
 * empty string, no middle value, and the adapter's description.
 */
internal class DetailPostAdapterTitleVisualClosure(
        private val id: Long,
        private val adapter: DetailPostAdapter
) : (List<DetailPostItem>) -> SectionVisual<DetailPostItem> {

    override fun invoke(items: List<DetailPostItem>): SectionVisual<DetailPostItem> {
        return createVisual(items)
    }

    /**
     * The items list is never read, so a new header differs from the last one only when the
     * adapter's title or description has changed.
     */
    fun createVisual(items: List<DetailPostItem>): SectionVisual<DetailPostItem> {
        return SectionVisual(
                DetailPostItem.Title(id, adapter.title ?: ""),
                null,
                adapter.description
        )
    }

}
