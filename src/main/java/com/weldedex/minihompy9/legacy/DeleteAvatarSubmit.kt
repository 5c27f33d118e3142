/*
 * Runs a DeleteAvatarCommand for one avatar as an RxJava Single of BaseVo, with
 * LegacyResultListener holding the emitter.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.detail.popup.DeleteAvatarCommand
import com.allerio.apps.popcorn.model.common.BaseVo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeleteAvatarSubmit constructor(private val context: Context, private val avatarNo: String?) : SingleOnSubscribe<BaseVo> {
    override fun subscribe(e: SingleEmitter<BaseVo>) {
        val listener = LegacyResultListener(e)
        val command = DeleteAvatarCommand(listener, context, BaseVo::class.java, false)
        // avatarNo may be null and is put as-is under the avtNo key, with no check made here.
        command.put("avtNo", avatarNo)
        command.execute()
    }
}
