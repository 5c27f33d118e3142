/*
 * Fetches a user's reserve friend list from the openApi client as an RxJava Single of
 * IlchonListRequestData; the list size is sent as a string under listsize, and a callback around
 * the emitter gives the result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.IlchonListRequestData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ReserveFriendListSubscriber(
        private val listSize: String,
        private val userNo: String,
        private val context: Context) : SingleOnSubscribe<IlchonListRequestData> {


    override fun subscribe(e: SingleEmitter<IlchonListRequestData>) {
        val staticParam = hashMapOf("listsize" to listSize)
        HttpUtil.getHttpInstance(ApiType.openApi).getReserveFriendListNew(userNo, staticParam, LegacyRestCallback(e, context))
    }

}
