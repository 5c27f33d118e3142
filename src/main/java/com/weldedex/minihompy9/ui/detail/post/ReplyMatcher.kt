/*
 * Matches replies by id only, so replies whose other fields differ still match.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

// reply와 같은 id의 답글인지 판별
internal class ReplyMatcher(
    private val reply: PostDetailItem.PostReply
) : (PostDetailItem.PostReply) -> Boolean {
    /**
     * Two separate objects with the same id both match.
     */
    override fun invoke(it: PostDetailItem.PostReply): Boolean = it.id == reply.id
}
