/*
 * Deletes VOD files by running DeleteVodCommand with a movie sequence string, a content type code
 * and a user number. The BaseVo result is then passed to the Single through LegacyResultListener.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.detail.popup.DeleteVodCommand
import com.allerio.apps.popcorn.model.common.BaseVo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** VOD 파일 삭제. */
class VodDelete(
    private val context: Context,
    private val movieSeqs: String,
    private val contentTypeCode: String,
    private val userNo: String,
) : SingleOnSubscribe<BaseVo> {

    override fun subscribe(emitter: SingleEmitter<BaseVo>) {
        DeleteVodCommand(
            LegacyResultListener(emitter),
            context,
            BaseVo::class.java,
            false,
        ).apply {
            // movieSeqs is a single String sent as is. This class neither splits nor joins it, and
            // all three parameters are put before execute().
            put("movieseqs", movieSeqs)
            put("contentTypeCode", contentTypeCode)
            put("userno", userNo)
            execute()
        }
    }
}
