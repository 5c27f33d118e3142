/*
 * Type test used as a predicate to pick out the Load rows.
 */
package com.weldedex.minihompy9.ui.news

/**
 * Matches the Load rows of a news data set.
 */
internal object LoadItemFilter : (NewsAdapter.Item) -> Boolean {
    override fun invoke(it: NewsAdapter.Item): Boolean = it is NewsAdapter.Item.Load
}
