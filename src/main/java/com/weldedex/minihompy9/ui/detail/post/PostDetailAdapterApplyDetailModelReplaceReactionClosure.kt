/*
 * Callback that resets a mutable reaction list in place so it holds just the captured reaction;
 * the add result is returned, which is true for standard lists.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// 목록을 reaction 하나로 교체
internal class PostDetailAdapterApplyDetailModelReplaceReactionClosure(
    private val reaction: PostDetailItem.PostReaction
) : (MutableList<PostDetailItem.PostReaction>) -> Boolean {
    /**
     * After this call the list holds exactly one element, the captured reaction. Any earlier
     * reactions are dropped.
     */
    override fun invoke(itemList: MutableList<PostDetailItem.PostReaction>): Boolean {
        itemList.clear()
        return itemList.add(reaction)
    }
}
