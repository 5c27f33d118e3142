/*
 * Predicate passing only strings exactly equal to the given name; the comparison is
 * case-sensitive.
 */
package com.weldedex.minihompy9.ui.findpeople

class RecentMatchFilter(private val name: String) : ((String) -> Boolean) {
    override operator fun invoke(it: String): Boolean = it == name
}
