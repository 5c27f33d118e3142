/*
 * Command for the hompy withdrawal-check endpoint, parsing the reply into HompyWithdrawalResult;
 * it holds no fields and returns a null parameter map.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyWithdrawalResult;

import java.util.Map;

/**
 * 탈퇴 체크 커맨드
 *
 */
public class WithdrawalCheckCommand extends AbstractPostCommand<HompyWithdrawalResult> {

    /**
     * All four arguments are forwarded to the superclass unchanged.
     */
    public WithdrawalCheckCommand(ResultListener<HompyWithdrawalResult> listener, Context context, Class<HompyWithdrawalResult> clazz,
                            boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.HOMPY_WITHDRAWAL_CHECK;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null is returned, so no request parameters come from this class.
        return null;
    }

}
