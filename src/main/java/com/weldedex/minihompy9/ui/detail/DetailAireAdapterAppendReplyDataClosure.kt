/*
 * Wraps one reply as a function that returns that reply's id for any list it is given.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

class DetailAireAdapterAppendReplyDataClosure(val reply: DetailAireItem.Reply)
    :
        (List<DetailAireItem.Reply>) -> Long {
    override fun invoke(items: List<DetailAireItem.Reply>): Long {
        // The items argument is never read.
        return reply.id
    }
}
