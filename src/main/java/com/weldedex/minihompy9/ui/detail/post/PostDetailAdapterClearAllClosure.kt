/*
 * A reusable singleton function that empties a post detail item list in place.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

internal object PostDetailAdapterClearAllClosure : (MutableList<PostDetailItem>) -> Unit {
    override fun invoke(items: MutableList<PostDetailItem>) {
        // The caller's list itself is emptied.
        items.clear()
    }
}
