/*
 * RxJava mapping step that wraps each GoodnReplyContents in a Jjang content query value, passing
 * it unchanged to the constructor.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.allerio.apps.popcorn.model.reply.GoodnReplyContents
import io.reactivex.functions.Function

internal object ContentMapper : Function<GoodnReplyContents, AireDetailActivity.Query.Content.Jjang> {
    override fun apply(it: GoodnReplyContents): AireDetailActivity.Query.Content.Jjang {
        return AireDetailActivity.Query.Content.Jjang(it)
    }
}
