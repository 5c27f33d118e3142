/*
 * Predicate over relation body rows. It returns true for a row whose bookmarkId equals the one
 * given at construction, compared with ==.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

internal class RelationAdapterUpdateBookmarkedMatchBookmarkClosure(
    private val highlighted: Boolean,
    private val bookmarkId: String,
    private val items: List<String?>,
    private val body: RelationAdapter.Item.Body
) : (RelationAdapter.Item.Body) -> Boolean {
    override fun invoke(item: RelationAdapter.Item.Body): Boolean =
        isBookmarkMatch(item)
    /**
     * Matches on bookmarkId alone; the other constructor values are held but never consulted.
     */
    private fun isBookmarkMatch(item: RelationAdapter.Item.Body): Boolean =
        item.bookmarkId == this.bookmarkId
}
