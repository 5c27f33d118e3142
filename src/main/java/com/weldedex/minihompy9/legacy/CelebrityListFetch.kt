/*
 * Requests the celebrity list from the open API with no parameters and exposes it as an RxJava
 * Single. Each subscription sends a fresh request, and the emitter goes straight to
 * LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.CelebrityData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class CelebrityListFetch constructor(private val context: Context) : SingleOnSubscribe<List<CelebrityData>> {
    override fun subscribe(e: SingleEmitter<List<CelebrityData>>) {
        HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(LegacyRestCallback(e, context))
    }
}
