/*
 * Predicate that matches replies carrying the same id as the captured reply, for searches or
 * removals over a reply list.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal class AireDetailAdapterAfterRemoveReplyMatchesIdClosure(private val reply: AireDetailItem.AireReply) : Function1<AireDetailItem.AireReply, Boolean> {
    /**
     * Matches by id only, so two reply objects sharing an id count as equal here.
     */
    override fun invoke(it: AireDetailItem.AireReply): Boolean {
        return it.id == reply.id
    }
}
