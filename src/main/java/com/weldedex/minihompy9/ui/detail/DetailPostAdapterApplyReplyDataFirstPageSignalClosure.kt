/*
 * Stateless singleton that maps a reply list to a Long id. Both invoke and missingId return -1.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

/**
 * Always yields -1, the id that makes the scroll handler check for remaining replies.
 */
internal object DetailPostAdapterApplyReplyDataFirstPageSignalClosure : (List<DetailPostItem.Reply>) -> Long {

    override fun invoke(items: List<DetailPostItem.Reply>): Long = missingId(items)

    /**
     * The list parameter is never read, so an empty list gives -1 too.
     */
    fun missingId(items: List<DetailPostItem.Reply>): Long = -1L
}
