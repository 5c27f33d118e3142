/*
 * Asks the openApi getVideoUrl call for a video's URL, sending the video id under "v" and the time
 * value under "t". The reply goes to the Single via LegacyRestCallback, and both values are passed
 * as Strings without checks.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.home.data.NateVideoData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 동영상 URL 요청. */
class VideoUrlLoad(
    private val videoId: String,
    private val time: String,
    private val context: Context,
) : SingleOnSubscribe<NateVideoData> {

    override fun subscribe(emitter: SingleEmitter<NateVideoData>) {
        val category = mapOf(
            "v" to videoId,
            "t" to time,
        )
        HttpUtil.getHttpInstance(ApiType.openApi).getVideoUrl(
            category,
            LegacyRestCallback(emitter, context),
        )
    }
}
