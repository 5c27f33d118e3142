/*
 * Size function for appended search items that always reports zero; invoke and computeSize give
 * the same result.
 */
package com.weldedex.minihompy9.ui.search

internal object SearchByAnyAdapterAppendDataZeroSignalClosure
    : (List<SearchByAnyAdapter.Item>) -> Long
{
    override fun invoke(items: List<SearchByAnyAdapter.Item>)
        = computeSize(items)
    fun computeSize(items: List<SearchByAnyAdapter.Item>): Long {
        // Returns zero for any list, including an empty one; the items are never read.
        return 0L
    }
}
