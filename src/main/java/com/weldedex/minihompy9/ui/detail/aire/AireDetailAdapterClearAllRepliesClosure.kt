/*
 * Shared singleton callback that removes every reply from the list it is handed; the caller keeps
 * using the same list object.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal object AireDetailAdapterClearAllRepliesClosure : Function1<MutableList<AireDetailItem.AireReply>, Unit> {
    /**
     * Empties the reply list in place rather than replacing it.
     */
    override fun invoke(items: MutableList<AireDetailItem.AireReply>) {
        items.clear()
    }
}
