/*
 * Builds a section header from a fixed id and the adapter's title and description. Both are read
 * at call time, so each call reflects the adapter's current values.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.common.section.SectionVisual
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal class AireDetailAdapterTitleVisualClosure(private val id: Long, private val adapter: AireDetailAdapter) : Function1<List<AireDetailItem>, SectionVisual<AireDetailItem>> {
    /**
     * The item list is ignored; the header uses only the captured id plus the adapter's current
     * title and description, with null in the middle slot.
     */
    override fun invoke(items: List<AireDetailItem>): SectionVisual<AireDetailItem> {
        return SectionVisual(AireDetailItem.Title(id, adapter.title), null, adapter.description)
    }
}
