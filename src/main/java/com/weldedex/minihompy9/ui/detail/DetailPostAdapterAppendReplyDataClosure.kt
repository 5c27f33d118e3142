/*
 * Captures one reply as a function that returns its id for any list passed in.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

internal class DetailPostAdapterAppendReplyDataClosure(private val reply: DetailPostItem.Reply) : (List<DetailPostItem.Reply>) -> Long {

    override fun invoke(items: List<DetailPostItem.Reply>): Long {
        return replyId(items)
    }

    /**
     * The items argument is unused, so even an empty list yields the id.
     */
    fun replyId(items: List<DetailPostItem.Reply>): Long {
        return reply.id
    }
}
