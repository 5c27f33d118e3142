/*
 * RxJava mapping step that passes each GoodnReplyContents as the third argument of AireDetailData,
 * with the first two arguments null.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.allerio.apps.popcorn.model.reply.GoodnReplyContents
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailData
import io.reactivex.functions.Function

internal object ReplyMapper : Function<GoodnReplyContents, AireDetailData> {
    override fun apply(it: GoodnReplyContents): AireDetailData {
        return AireDetailData(null, null, it)
    }
}
