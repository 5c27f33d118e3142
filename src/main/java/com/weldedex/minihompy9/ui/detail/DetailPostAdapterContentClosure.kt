/*
 * Section content that judges two detail items to be the same entry when their ids are equal.
 */
package com.weldedex.minihompy9.ui.detail

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

class DetailPostAdapterContentClosure(
        private val owner: DetailPostAdapter,
        adapter: RecyclerView.Adapter<*>
) : SectionContent<DetailPostItem>(adapter) {

    /**
     * No other fields are compared here.
     */
    override fun areItemsTheSame(oldItem: DetailPostItem, newItem: DetailPostItem): Boolean {
        return oldItem.id == newItem.id
    }

}
