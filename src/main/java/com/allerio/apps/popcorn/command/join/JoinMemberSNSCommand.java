/*
 * Builds the POST request for joining with an SNS account, where one member may hold several
 * accounts. It targets JOIN_MEMBER_SNS and parses the reply into ResultJoinMemberSNS.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.join.ResultJoinMemberSNS;

import java.util.Map;

/**
 * SNS 회원가입 하기_복수 계정 가입
 *
 */
public class JoinMemberSNSCommand extends AbstractPostCommand<ResultJoinMemberSNS> {
    public JoinMemberSNSCommand(ResultListener<ResultJoinMemberSNS> resultListener, Context context, Class<ResultJoinMemberSNS> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
        // Calls the base class's checkToken with false right after construction, as
        // SNSOverlapJoinCommand does; the other join commands here do not call it.
        checkToken(false);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.JOIN_MEMBER_SNS; // SNS 회원가입 하기_복수 계정 가입
    }

    @Override
    public Map<String, String> getParameters() {
        return null;
    }
}
