/*
 * Callback that resets a mutable reaction list to hold only the captured reaction.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem

internal class AireDetailAdapterApplyDetailModelReplaceReactionClosure(private val reaction: AireDetailItem.AireReaction) : Function1<MutableList<AireDetailItem.AireReaction>, Boolean> {
    /**
     * Clears before adding, so the list holds exactly this one reaction after each call.
     */
    override fun invoke(items: MutableList<AireDetailItem.AireReaction>): Boolean {
        items.clear()
        // The add result is returned; for a standard list it is always true.
        return items.add(reaction)
    }
}
