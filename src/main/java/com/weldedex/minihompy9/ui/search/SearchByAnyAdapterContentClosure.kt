/*
 * Section content for the search adapter that treats two items as the same entry when their ids
 * are equal, so item identity rests on id alone.
 */
package com.weldedex.minihompy9.ui.search

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.section.SectionContent
import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

class SearchByAnyAdapterContentClosure(
    private val owner: SearchByAnyAdapter,
    adapter: RecyclerView.Adapter<*>
)
    : SectionContent<Item>(adapter)
{
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.id == newItem.id
}
