/*
 * Shared singleton callback that empties a reaction list in place, so the caller's list object
 * stays in use.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

internal object PostDetailAdapterClearAllReactionsClosure : (MutableList<PostDetailItem.PostReaction>) -> Unit {
    override fun invoke(items: MutableList<PostDetailItem.PostReaction>) {
        // Only the reaction list is cleared here.
        items.clear()
    }
}
