/*
 * Requests that a phone certification number be sent, as an RxJava Single of ResultSendCertNum, by
 * executing a command with a listener around the emitter.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.command.join.PhoneSendCertNumCommand
import com.allerio.apps.popcorn.model.join.ResultSendCertNum

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class PhoneSendCertSubscriber(
        private val context: Context,
        private val userNo: String?,
        private val countryTelNo: String?,
        private val hpNo: String?) : SingleOnSubscribe<ResultSendCertNum> {

    override fun subscribe(e: SingleEmitter<ResultSendCertNum>) {
        PhoneSendCertNumCommand(LegacyResultListener(e), context, ResultSendCertNum::class.java, false).apply {
            put("APPTYPE", "3")
            // Unlike PhoneCheckCertSubscriber, userNo is passed as given, even when null, and
            // certiType is always R.
            put("mLuserno", userNo)
            put("countryTelNo", countryTelNo)
            put("hpNo", hpNo)
            put("certiType", "R")
        }.execute()
    }

}
