/*
 * Empties the given adapter item list in place, whatever it holds; an already empty list stays
 * empty.
 */
package com.weldedex.minihompy9.ui.search

internal object SearchByAnyAdapterAppendDataClosure
    : (MutableList<SearchByAnyAdapter.Item>) -> Unit
{
    override fun invoke(items: MutableList<SearchByAnyAdapter.Item>) = clearItems(items)
    fun clearItems(items: MutableList<SearchByAnyAdapter.Item>) {
        items.clear()
    }
}
