/*
 * Predicate telling whether the captured reply model's id appears in a given id list.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailAireReplyModel

internal class DetailAireAdapterBuildReplyClosure(val model: DetailAireReplyModel)
    :
        (List<Long>) -> Boolean {

    override fun invoke(ids: List<Long>): Boolean {
        // Scans the list linearly, and an empty list yields false.
        return ids.contains(model.id)
    }
}
