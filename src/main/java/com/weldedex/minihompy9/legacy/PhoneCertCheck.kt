/*
 * Checks a phone certification key by running PhoneCheckCertNumCommand with the country code,
 * phone number and key, and delivers ResultSendCertNum through LegacyResultListener. Whether a
 * user number is present decides two of the parameters.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.command.join.PhoneCheckCertNumCommand
import com.allerio.apps.popcorn.model.join.ResultSendCertNum
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 전화번호 인증 확인. */
class PhoneCertCheck(
    private val luserno: String,
    private val context: Context,
    private val countryTelNo: String,
    private val hpNo: String,
    private val hpCertKey: String,
) : SingleOnSubscribe<ResultSendCertNum> {

    override fun subscribe(emitter: SingleEmitter<ResultSendCertNum>) {
        PhoneCheckCertNumCommand(
            LegacyResultListener(emitter),
            context,
            ResultSendCertNum::class.java,
            false,
        ).apply {
            // A blank luserno (empty or whitespace only) counts as not logged in, so "0" is sent
            // as mLuserno and "N" as certiType; a luserno of "123" instead sends "123" and "R".
            val isLogin = !luserno.isBlank()
            put("APPTYPE", "3")
            put("mLuserno", if (isLogin) luserno else "0")
            put("certiType", if (isLogin) "R" else "N")
            put("countryTelNo", countryTelNo)
            put("hpNo", hpNo)
            put("hpCertKey", hpCertKey)
            execute()
        }
    }
}
