/*
 * A key function that returns the captured reply's id whatever list it receives.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

internal class ReplyIdKeySelector(
    private val reply: PostDetailItem.PostReply
) : (List<PostDetailItem.PostReply>) -> Long {
    /**
     * The items argument is not read.
     */
    override fun invoke(items: List<PostDetailItem.PostReply>): Long = reply.id
}
