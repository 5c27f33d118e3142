/*
 * Maps any list of replies to the id of the reply captured at construction; the list argument is
 * never read.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal class AireDetailAdapterAppendReplyDataClosure(private val reply: AireDetailItem.AireReply) : Function1<List<AireDetailItem.AireReply>, Long> {
    override fun invoke(items: List<AireDetailItem.AireReply>): Long {
        return reply.id
    }
}
