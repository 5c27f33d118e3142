/*
 * Reports only a count, not the items, so the host adjusts its totals by that amount.
 */
package com.weldedex.minihompy9.ui.search

/**
 * Host of the search fragments (the hosting activity or parent fragment); told how many results
 * were removed, so counts kept there stay in step.
 */
interface SearchByAnyParent {
    fun itemRemoved(count: Int)
}
