/*
 * Shared singleton callback that empties a reply list in place, so the caller's list object stays
 * in use.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

internal object PostDetailAdapterClearAllRepliesClosure : (MutableList<PostDetailItem.PostReply>) -> Unit {
    override fun invoke(items: MutableList<PostDetailItem.PostReply>) {
        // Only the reply list is cleared here.
        items.clear()
    }
}
