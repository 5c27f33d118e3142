/*
 * Builds a DetailAireData holding only the given reply contents in its third slot, with the first
 * and second slots left null.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.model.reply.GoodnReplyContents
import com.weldedex.minihompy9.ui.detail.vm.DetailAireData

import io.reactivex.functions.Function

internal object ReplyMapper : Function<GoodnReplyContents, DetailAireData?> {
    override fun apply(it: GoodnReplyContents): DetailAireData? {
        return DetailAireData(null, null, it)
    }
}
