/*
 * Deletes an avatar by running DeleteAvatarCommand on each subscription. The command's result
 * reaches the Single's emitter through LegacyResultListener.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.detail.popup.DeleteAvatarCommand
import com.allerio.apps.popcorn.model.common.BaseVo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 미니 미 이미지 삭제. */
class AvatarDelete(
    private val context: Context,
    private val avatarNo: String,
) : SingleOnSubscribe<BaseVo> {

    override fun subscribe(emitter: SingleEmitter<BaseVo>) {
        DeleteAvatarCommand(
            LegacyResultListener(emitter),
            context,
            BaseVo::class.java,
            false,
        ).apply {
            // The avatar number is the only request parameter set, and it is put before execute()
            // so it is in place when the command runs.
            put("avtNo", avatarNo)
            execute()
        }
    }
}
