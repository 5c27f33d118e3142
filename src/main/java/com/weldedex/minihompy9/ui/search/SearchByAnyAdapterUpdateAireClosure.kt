/*
 * Update step run on the adapter's mutable item list. Rows whose enter target is the given aire
 * get the new auth, like count and reply count, and every other row stays as it was.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.ui.search.SearchByAnyAdapter.Item

internal class SearchByAnyAdapterUpdateAireClosure(
    private val contentNo: String,
    private val contentType: String,
    private val auth: Int,
    private val likeCount: Int,
    private val replyCount: Int
)
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>)
        = updateAire(items)
    fun updateAire(items: MutableList<SearchByAnyAdapter.Item>) {
        // The ListIterator lets set replace the current element in place during the walk, without
        // an index.
        val i = items.listIterator()
        while (i.hasNext()) {
            val item = i.next()
            if (item is Item.Post) {
                val enter = item.enter
                // Every Aire entry with this content number and type takes the new auth and counts.
                if (enter is Item.Post.Enter.Aire
                    && contentNo == enter.contentNo
                    && contentType == enter.contentType
                    ) {
                    // copy keeps every other field, enter included, so the row still matches later
                    // updates for the same aire.
                    i.set(item.copy(auth = auth, noLikes = likeCount, noReplies = replyCount))
                }
            }
        }
    }
}
