/*
 * Runs a DeleteVodCommand as an RxJava Single of BaseVo, sending movie sequence numbers, a content
 * type code and a user number, all of which may be null.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.detail.popup.DeleteVodCommand
import com.allerio.apps.popcorn.model.common.BaseVo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeleteVodSubmit constructor(private val context: Context, private val movieSeqs: String?, private val contentTypeCode: String?, private val userNo: String?) : SingleOnSubscribe<BaseVo> {
    override fun subscribe(e: SingleEmitter<BaseVo>) {
        val listener = LegacyResultListener(e)
        val command = DeleteVodCommand(listener, context, BaseVo::class.java, false)
        // The keys differ in case: movieseqs and userno are lower-case, while contentTypeCode is
        // camel-case. Keep each key exactly as written when editing.
        command.put("movieseqs", movieSeqs)
        command.put("contentTypeCode", contentTypeCode)
        command.put("userno", userNo)
        command.execute()
    }
}
