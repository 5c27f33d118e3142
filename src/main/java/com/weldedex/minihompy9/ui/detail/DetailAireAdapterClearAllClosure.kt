/*
 * Singleton action that empties whatever mutable item list it receives.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

object DetailAireAdapterClearAllClosure : (MutableList<DetailAireItem>) -> Unit {

    override fun invoke(items: MutableList<DetailAireItem>) {
        items.clear()
    }
}
