/*
 * Stateless singleton that maps any reply list to -1; one shared instance serves every caller.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal object AireDetailAdapterApplyReplyDataNoFocusSignalClosure : Function1<List<AireDetailItem.AireReply>, Long> {
    /**
     * Returns -1 for any list, whatever it holds, including an empty one.
     */
    override fun invoke(items: List<AireDetailItem.AireReply>): Long {
        return -1
    }
}
