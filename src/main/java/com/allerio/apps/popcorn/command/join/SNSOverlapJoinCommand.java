/*
 * Builds the POST request that checks an SNS ID for duplicates and registers the SNS account. It
 * targets JOIN_DEFAULT_INFO_SNS and parses the reply into JoinInfoResult, the type the email
 * variant also uses.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.setting.JoinInfoResult;

import java.util.Map;

/**
 * SNS ID 중복 확인 및 SNS 회원가입
 *
 */
public class SNSOverlapJoinCommand extends AbstractPostCommand<JoinInfoResult> {
    public SNSOverlapJoinCommand(ResultListener<JoinInfoResult> resultListener, Context context, Class<JoinInfoResult> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
        // Passes false to the base checkToken, as JoinMemberSNSCommand does, while
        // EmailOverlapJoinCommand never calls it.
        checkToken(false);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.JOIN_DEFAULT_INFO_SNS; // SNS 회원가입 및 ID 중복확인
    }

    @Override
    public Map<String, String> getParameters() {
        return null;
    }
}
