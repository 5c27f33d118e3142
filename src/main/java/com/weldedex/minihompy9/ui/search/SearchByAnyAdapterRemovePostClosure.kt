/*
 * Deletes, in place, each post item whose entry is a Post entry with the given home id and post
 * id. Aire entries and non-post items are kept.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

internal class SearchByAnyAdapterRemovePostClosure(
    private val homeId: String,
    private val postId: String
)
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>)
        = removePost(items)
    fun removePost(items: MutableList<SearchByAnyAdapter.Item>) {
        val i = items.listIterator()
        while (i.hasNext()) {
            val item = i.next()
            if (item is Item.Post) {
                val enter = item.enter
                if (enter is Item.Post.Enter.Post
                    && homeId == enter.homeId
                    && postId == enter.postId
                    ) {
                    // The loop continues after a match, so duplicate items for the same home and
                    // post are all removed, each through the iterator.
                    i.remove()
                }
            }
        }
    }
}
