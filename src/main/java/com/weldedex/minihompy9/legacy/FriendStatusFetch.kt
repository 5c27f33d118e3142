/*
 * Fetches the friend status between ownerNo and targetNo from the open API as an RxJava Single. A
 * new request goes out on every subscription, and success or error is left to LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FriendStatusData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FriendStatusFetch constructor(private val ownerNo: String, private val targetNo: String, private val context: Context) : SingleOnSubscribe<FriendStatusData> {
    override fun subscribe(e: SingleEmitter<FriendStatusData>) {
        HttpUtil.getHttpInstance(ApiType.openApi).getFriendstatus(ownerNo, targetNo, LegacyRestCallback(e, context))
    }
}
