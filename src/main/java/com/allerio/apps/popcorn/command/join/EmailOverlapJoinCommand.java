/*
 * Builds the POST request that checks an email address for duplicates and registers an email
 * account. It points the base command at the JOIN_DEFAULT_INFO endpoint and parses the reply into
 * JoinInfoResult.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.setting.JoinInfoResult;

import java.util.Map;

/**
 * 이메일 중복 확인 및 이메일 회원가입
 *
 */
public class EmailOverlapJoinCommand extends AbstractPostCommand<JoinInfoResult> {
    public EmailOverlapJoinCommand(ResultListener<JoinInfoResult> resultListener, Context context, Class<JoinInfoResult> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.JOIN_DEFAULT_INFO; // 이메일 중복확인 및 회원가입
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so this class contributes no key/value parameters of its own.
        return null;
    }
}
