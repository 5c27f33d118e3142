/*
 * Deletes a reply as an RxJava Single of BaseVo by executing a command with a listener around the
 * emitter; userNo and the type code may be null.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.command.detail.ReplyDeleteCommand
import com.allerio.apps.popcorn.model.common.BaseVo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ReplyDeleteSubscriber(
        private val context: Context,
        private val userNo: String?,
        private val jjang2yaTypeCode: String?,
        private val id: Long) : SingleOnSubscribe<BaseVo> {

    override fun subscribe(e: SingleEmitter<BaseVo>) {
        ReplyDeleteCommand(LegacyResultListener<BaseVo>(e), context, BaseVo::class.java, false).apply {
            put("userNo", userNo)
            put("jjang2yaTypeCode", jjang2yaTypeCode)
            // The reply id is sent as text under _id, so 42L becomes "42".
            put("_id", id.toString())
        }.execute()
    }

}
