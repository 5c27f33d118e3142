/*
 * Rx mapping step that wraps each GoodnReplyContents in a Query.Content.ReplyData without
 * inspecting or changing the contents.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.model.reply.GoodnReplyContents

import io.reactivex.functions.Function

internal object ContentMapper : Function<GoodnReplyContents, DetailAireActivity.Query.Content.ReplyData?> {
    override fun apply(it: GoodnReplyContents): DetailAireActivity.Query.Content.ReplyData? {
        return DetailAireActivity.Query.Content.ReplyData(it)
    }
}
