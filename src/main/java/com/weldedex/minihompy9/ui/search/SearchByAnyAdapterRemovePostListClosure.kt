/*
 * Removes, in place, each post item whose Post entry belongs to the given home and whose post id
 * appears in the given list. Other items stay in their order.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

internal class SearchByAnyAdapterRemovePostListClosure(
    private val homeId: String,
    private val postIds: List<String>
)
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>)
        = removePostsInList(items)
    fun removePostsInList(items: MutableList<SearchByAnyAdapter.Item>) {
        val i = items.listIterator()
        while (i.hasNext()) {
            val item = i.next()
            if (item is Item.Post) {
                val enter = item.enter
                // Example: postIds [a, b] removes posts a and b of this home only, and keeps posts
                // a and b of other homes; an empty list removes nothing.
                if (enter is Item.Post.Enter.Post
                    && homeId == enter.homeId
                    && postIds.contains(enter.postId)
                    ) {
                    i.remove()
                }
            }
        }
    }
}
