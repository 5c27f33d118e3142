/*
 * Builds the POST request that submits a birth date during quick sign-up. It targets
 * REGISTER_BIRTHDAY and parses the reply into the generic BaseVo type rather than a dedicated
 * result class.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 간편회원가입 생년월일 입력
 *
 */
public class RegisterBirthdayCommand extends AbstractPostCommand<BaseVo> {
    public RegisterBirthdayCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.REGISTER_BIRTHDAY;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameters are supplied by this class.
        return null;
    }
}
