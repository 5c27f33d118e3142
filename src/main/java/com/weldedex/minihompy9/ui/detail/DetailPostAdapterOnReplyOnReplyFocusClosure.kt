/*
 * Function object that captures one reply and maps any reply list to that reply's id, through
 * replyId.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Returns the captured reply's id; the list argument is ignored.
 */
internal class DetailPostAdapterOnReplyOnReplyFocusClosure(private val reply: DetailPostItem.Reply) : (List<DetailPostItem.Reply>) -> Long {

    override fun invoke(items: List<DetailPostItem.Reply>): Long {
        return replyId(items)
    }

    fun replyId(items: List<DetailPostItem.Reply>): Long {
        // Because items is never read, the result depends only on the captured reply, even for an
        // empty list.
        return reply.id
    }
}
