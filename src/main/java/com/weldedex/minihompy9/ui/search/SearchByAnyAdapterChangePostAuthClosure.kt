/*
 * Gives a new auth value to each post item whose entry is a Post entry of the given home id with a
 * post id in the given list. Every other item stays as it was.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

internal class SearchByAnyAdapterChangePostAuthClosure(
    private val homeId: String,
    private val postIds: List<String>,
    private val auth: Int
)
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>)
        = updatePostAuth(items)
    fun updatePostAuth(items: MutableList<SearchByAnyAdapter.Item>) {
        val i = items.listIterator()
        while (i.hasNext()) {
            val item = i.next()
            if (item is Item.Post) {
                val enter = item.enter
                if (enter is Item.Post.Enter.Post
                    && homeId == enter.homeId
                    && postIds.contains(enter.postId)
                    ) {
                    // Setting through the iterator replaces the current element without a
                    // structural change, so the loop goes on; an empty postIds list changes
                    // nothing.
                    i.set(item.copy(auth = auth))
                }
            }
        }
    }
}
