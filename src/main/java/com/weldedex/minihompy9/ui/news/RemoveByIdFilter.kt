/*
 * Predicate holding one Long id: id 5 matches only rows whose id is 5.
 */
package com.weldedex.minihompy9.ui.news

/**
 * Matches the news rows whose id equals the given id.
 */
internal class RemoveByIdFilter(private val id: Long) : (NewsAdapter.Item) -> Boolean {
    override fun invoke(it: NewsAdapter.Item): Boolean = it.id == id
}
