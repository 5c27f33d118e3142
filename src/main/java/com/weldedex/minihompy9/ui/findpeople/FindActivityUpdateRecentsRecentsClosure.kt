/*
 * Matches strings exactly equal to the captured recent value, using case-sensitive equality.
 */
package com.weldedex.minihompy9.ui.findpeople

internal class FindActivityUpdateRecentsRecentsClosure(private val recent: String) : (String) -> Boolean {
    override fun invoke(item: String): Boolean {
        return item == recent
    }
}
