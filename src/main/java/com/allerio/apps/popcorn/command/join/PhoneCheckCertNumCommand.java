/*
 * Builds the POST request that verifies the certification number sent to a phone during quick
 * sign-up. It targets CHECK_CERT_NUM and parses the reply into ResultSendCertNum, the same result
 * type the sending command uses.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.join.ResultSendCertNum;

import java.util.Map;

/**
 * 간편회원가입 전화번호로 인증번호 확인
 *
 */
public class PhoneCheckCertNumCommand extends AbstractPostCommand<ResultSendCertNum> {
    public PhoneCheckCertNumCommand(ResultListener<ResultSendCertNum> resultListener, Context context, Class<ResultSendCertNum> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.CHECK_CERT_NUM; // 간편회원가입 전화번호로 인증번호 확인
    }

    @Override
    public Map<String, String> getParameters() {
        // Null means this class supplies no key/value parameters.
        return null;
    }
}
