/*
 * Checks a phone certification number as an RxJava Single of ResultSendCertNum, filling a
 * command's parameters and executing it with a listener around the emitter.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.command.join.PhoneCheckCertNumCommand
import com.allerio.apps.popcorn.model.join.ResultSendCertNum

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class PhoneCheckCertSubscriber(
        private val userNo: String?,
        private val context: Context,
        private val countryTelNo: String?,
        private val hpNo: String?,
        private val hpCertKey: String?) : SingleOnSubscribe<ResultSendCertNum> {
    override fun subscribe(e: SingleEmitter<ResultSendCertNum>) {
        // A null, empty or blank userNo counts as absent: mLuserno then becomes "0" and certiType
        // "N"; otherwise the userNo is sent with certiType "R".
        val hasUserNo = !userNo.isNullOrBlank()
        PhoneCheckCertNumCommand(LegacyResultListener(e), context, ResultSendCertNum::class.java, false).apply {
            put("APPTYPE", "3")
            put("mLuserno", if(hasUserNo) userNo else "0")
            put("certiType", if(hasUserNo) "R" else "N")
            put("countryTelNo", countryTelNo)
            put("hpNo", hpNo)
            put("hpCertKey", hpCertKey)
        }.execute()
    }

}
