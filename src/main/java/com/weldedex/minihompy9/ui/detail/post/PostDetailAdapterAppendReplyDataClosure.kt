/*
 * A key function that ignores the list it gets and returns the captured reply's id.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

internal class PostDetailAdapterAppendReplyDataClosure(
    private val reply: PostDetailItem.PostReply
) : (List<PostDetailItem.PostReply>) -> Long {
    /**
     * Every call gives the same id.
     */
    override fun invoke(items: List<PostDetailItem.PostReply>): Long = reply.id
}
