/*
 * Fetches the celebrity list from the openApi HTTP instance each time the Single is subscribed,
 * passing the emitter and context to LegacyRestCallback, which receives the call's result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.CelebrityData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 유명 인사 목록 요청. */
class CelebrityLoad(
    private val context: Context,
) : SingleOnSubscribe<List<CelebrityData>> {

    override fun subscribe(emitter: SingleEmitter<List<CelebrityData>>) {
        HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(
            LegacyRestCallback(emitter, context),
        )
    }
}
