/*
 * Asks for a certification number to be sent to a phone by running PhoneSendCertNumCommand with
 * the user number, country code and phone number. ResultSendCertNum reaches the Single through
 * LegacyResultListener.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.join.PhoneSendCertNumCommand
import com.allerio.apps.popcorn.model.join.ResultSendCertNum
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 전화번호 인증번호 전송. */
class PhoneCertSend(
    private val context: Context,
    private val luserno: String,
    private val countryTelNo: String,
    private val hpNo: String,
) : SingleOnSubscribe<ResultSendCertNum> {

    override fun subscribe(emitter: SingleEmitter<ResultSendCertNum>) {
        PhoneSendCertNumCommand(
            LegacyResultListener(emitter),
            context,
            ResultSendCertNum::class.java,
            false,
        ).apply {
            put("APPTYPE", "3")
            // Unlike PhoneCertCheck, luserno is sent as given with no blank check, and certiType
            // is fixed to "R".
            put("mLuserno", luserno)
            put("countryTelNo", countryTelNo)
            put("hpNo", hpNo)
            put("certiType", "R")
            execute()
        }
    }
}
