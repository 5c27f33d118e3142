/*
 * Item container for the owning adapter, built on SectionContent with the given RecyclerView
 * adapter, which defines only how item identity is compared.
 */
package com.weldedex.minihompy9.ui.detail

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * [DetailAireAdapter] 에서 관리하는 내용 컨테이너
 */
class DetailAireAdapterContentClosure(
        private val owner: DetailAireAdapter,
        adapter: RecyclerView.Adapter<*>
)
    :
        SectionContent<DetailAireItem>(adapter) {

    // region Area : DiffUtil.Callback

    override fun areItemsTheSame(oldItem: DetailAireItem, newItem: DetailAireItem): Boolean {
        // Identity is by id alone, so DiffUtil pairs old and new items with equal ids even when
        // their other fields differ.
        return oldItem.id == newItem.id
    }

    // endregion
}
