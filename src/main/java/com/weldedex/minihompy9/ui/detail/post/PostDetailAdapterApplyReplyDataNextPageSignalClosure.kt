/*
 * A singleton key function that yields a fixed -1L instead of a reply id.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// 항상 -1L 반환
internal object PostDetailAdapterApplyReplyDataNextPageSignalClosure : (List<PostDetailItem.PostReply>) -> Long {
    /**
     * The list argument is never read.
     */
    override fun invoke(items: List<PostDetailItem.PostReply>): Long = -1L
}
