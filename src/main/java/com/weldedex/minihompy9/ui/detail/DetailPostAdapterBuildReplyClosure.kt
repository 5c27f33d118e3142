/*
 * Captures a reply model as a predicate that is true only for an id equal to the model's id.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyModel

internal class DetailPostAdapterBuildReplyClosure(private val model: DetailPostReplyModel) : (Long) -> Boolean {

    override fun invoke(id: Long): Boolean {
        return matchesId(id)
    }

    fun matchesId(id: Long): Boolean {
        return id == model.id
    }
}
