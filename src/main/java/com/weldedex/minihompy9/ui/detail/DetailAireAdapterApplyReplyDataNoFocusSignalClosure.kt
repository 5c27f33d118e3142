/*
 * A stateless function object: whatever reply list it is given, even an empty one, it returns the
 * same Long.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

/**
 * Returns -1, the value that means no reply to focus and triggers the load check.
 */
object DetailAireAdapterApplyReplyDataNoFocusSignalClosure
    :
        (List<DetailAireItem.Reply>) -> Long {

    override fun invoke(items: List<DetailAireItem.Reply>): Long {
        return -1
    }
}
