/*
 * Update step on the adapter's mutable item list. Post rows whose enter target has this home id
 * and post id take the new auth, like count and reply count.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

internal class SearchByAnyAdapterUpdatePostClosure(
    private val homeId: String,
    private val postId: String,
    private val auth: Int,
    private val likeCount: Int,
    private val replyCount: Int
)
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>)
        = updatePost(items)
    // Walks with a ListIterator so each match is swapped in place through set.
    fun updatePost(items: MutableList<SearchByAnyAdapter.Item>) {
        val i = items.listIterator()
        while (i.hasNext()) {
            val item = i.next()
            if (item is Item.Post) {
                val enter = item.enter
                // Every Post entry of this home and post id takes the new auth and counts.
                if (enter is Item.Post.Enter.Post
                    && homeId == enter.homeId
                    && postId == enter.postId
                    ) {
                    // copy keeps enter and every other field, so later updates for this post still
                    // find the row.
                    i.set(item.copy(auth = auth, noLikes = likeCount, noReplies = replyCount))
                }
            }
        }
    }
}
