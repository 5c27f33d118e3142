/*
 * A stateless singleton function that empties, in place, the mutable item list it is given.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

internal object DetailPostAdapterClearAllClosure : (MutableList<DetailPostItem>) -> Unit {

    override fun invoke(items: MutableList<DetailPostItem>) {
        clearItems(items)
    }

    fun clearItems(items: MutableList<DetailPostItem>) {
        items.clear()
    }
}
