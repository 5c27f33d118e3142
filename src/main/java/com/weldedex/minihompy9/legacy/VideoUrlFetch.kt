/*
 * Looks up a video URL from the open API for a video id and type, and delivers the NateVideoData
 * through an RxJava Single.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.home.data.NateVideoData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class VideoUrlFetch constructor(private val videoId: String?, private val type: String?, private val context: Context) : SingleOnSubscribe<NateVideoData> {
    override fun subscribe(e: SingleEmitter<NateVideoData>) {
        // Both values may be null and are sent as given under the short keys v and t.
        val params = mapOf("v" to videoId, "t" to type)
        HttpUtil.getHttpInstance(ApiType.openApi).getVideoUrl(params, LegacyRestCallback(e, context))
    }
}
