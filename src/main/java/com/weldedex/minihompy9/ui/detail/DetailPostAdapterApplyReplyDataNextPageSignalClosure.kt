/*
 * Stateless singleton that maps a reply list to a Long id. invoke delegates to unsetId.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Always yields -1, ignoring the list, so no specific reply is targeted.
 */
internal object DetailPostAdapterApplyReplyDataNextPageSignalClosure : (List<DetailPostItem.Reply>) -> Long {

    override fun invoke(items: List<DetailPostItem.Reply>): Long = unsetId(items)

    /**
     * The list parameter is never read, so the result is -1 whatever the list holds.
     */
    fun unsetId(items: List<DetailPostItem.Reply>): Long = -1L
}
