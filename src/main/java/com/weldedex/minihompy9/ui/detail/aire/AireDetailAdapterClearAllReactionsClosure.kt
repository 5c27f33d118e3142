/*
 * Shared singleton callback that removes every reaction from the list it is handed; the caller
 * keeps using the same list object.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal object AireDetailAdapterClearAllReactionsClosure : Function1<MutableList<AireDetailItem.AireReaction>, Unit> {
    /**
     * Empties the reaction list in place rather than replacing it.
     */
    override fun invoke(items: MutableList<AireDetailItem.AireReaction>) {
        items.clear()
    }
}
