/*
 * A predicate that tells whether a composed reply model is in a given list of ids, for example ids
 * being removed.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.compose.vm.ComposeAireReplyModel

/**
 * Matches on replyId, not id, against the given id list.
 */
internal class DetailAireAdapterBuildReplyComposedIsRemovingClosure(val model: ComposeAireReplyModel)
    :
        (List<Long>) -> Boolean {

    override fun invoke(ids: List<Long>): Boolean {
        return ids.contains(model.replyId)
    }
}
