/*
 * Runs a photo delete command as an RxJava Single of BaseVo, with a listener around the emitter
 * receiving the result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.command.detail.popup.DeletePhotoCommand
import com.allerio.apps.popcorn.model.common.BaseVo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeletePhotoSubscriber(
        private val context: Context,
        private val contentSeq: String?,
        private val userNo: String?) : SingleOnSubscribe<BaseVo> {

    override fun subscribe(e: SingleEmitter<BaseVo>) {
        // apply returns the command, so execute runs only after both parameters are put, nulls
        // included.
        DeletePhotoCommand(LegacyResultListener(e), context, BaseVo::class.java, false).apply {
            put("contentSeq", contentSeq)
            put("userNo", userNo)
        }.execute()
    }

}
