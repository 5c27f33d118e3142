/*
 * Removes, in place, each post item whose entry is an Aire entry with both the given content
 * number and the given content type. Items of any other kind stay in the list.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

internal class SearchByAnyAdapterRemoveAireClosure(
    private val contentNo: String,
    private val contentType: String
)
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>)
        = removeAire(items)
    fun removeAire(items: MutableList<SearchByAnyAdapter.Item>) {
        val i = items.listIterator()
        while (i.hasNext()) {
            val item = i.next()
            if (item is Item.Post) {
                val enter = item.enter
                if (enter is Item.Post.Enter.Aire
                    && contentNo == enter.contentNo
                    && contentType == enter.contentType
                    ) {
                    // Removing through the iterator avoids the concurrent modification error that
                    // calling remove on the list would raise mid-loop; every match goes, not just
                    // the first.
                    i.remove()
                }
            }
        }
    }
}
