/*
 * Tests whether a post is among the selected (homeId, identity) pairs. It yields true when any
 * pair matches both the post's home id and its identity, and false for an empty list.
 */
package com.weldedex.minihompy9.ui.search

import com.weldedex.minihompy9.remote.weldedex.vo.common.PostListResult

internal class SearchByAnyAdapterFormalizeClosure(private val post: PostListResult.Post)
    : (List<Pair<String, String>>) -> Boolean
{
    override fun invoke(selectedList: List<Pair<String, String>>)
        = hasMatchingSelection(selectedList)
    fun hasMatchingSelection(selectedList: List<Pair<String, String>>): Boolean {
        return selectedList.any { (homeId, identity) ->
            post.homeId == homeId && post.identity == identity
        }
    }
}
