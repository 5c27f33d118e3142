/*
 * Builds the POST request that sends a certification number to a phone for quick sign-up. It
 * targets SEND_CERT_NUM, and the reply is parsed into ResultSendCertNum, the type it shares with
 * PhoneCheckCertNumCommand.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.join.ResultSendCertNum;

import java.util.Map;

/**
 * 간편회원가입 전화번호로 인증번호 발송
 *
 */
public class PhoneSendCertNumCommand extends AbstractPostCommand<ResultSendCertNum> {
    public PhoneSendCertNumCommand(ResultListener<ResultSendCertNum> resultListener, Context context, Class<ResultSendCertNum> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.SEND_CERT_NUM; // 간편회원가입 전화번호로 인증번호 발송
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so no key/value parameters come from this class.
        return null;
    }
}
