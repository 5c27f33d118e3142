/*
 * Sends a reserve friend call for userNo and targetNo through the openApi client as an RxJava
 * Single of OneDegree, with a callback around the emitter giving the result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.news.data.OneDegreeData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ReserveFriendSubscriber(
        private val agree: Boolean,
        private val userNo: String,
        private val targetNo: String,
        private val context: Context) : SingleOnSubscribe<OneDegreeData.OneDegree> {

    override fun subscribe(e: SingleEmitter<OneDegreeData.OneDegree>) {
        // agree is sent as text: true becomes "1" and false becomes "0".
        val staticParam = mapOf("agree" to if(agree) "1" else "0")
        HttpUtil.getHttpInstance(ApiType.openApi).callReserveFriend(userNo, targetNo, staticParam, LegacyRestCallback(e, context))
    }

}
