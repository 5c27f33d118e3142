/*
 * GET command that checks the news-que agreement state for the logged-in user's email and binds
 * the reply to BaseVo. Unlike the mini-me check, it has a single constructor, so callers must
 * always pass isStop explicitly.
 */
package com.allerio.apps.popcorn.command.agree;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class CheckNewsQueAgreeCommand extends AbstractGetCommand<BaseVo> {

    public CheckNewsQueAgreeCommand(ResultListener<BaseVo> resultListener,
                                    Context context, boolean isStop) {
        super(resultListener, context, BaseVo.class, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.AgreeNewsQue.API_CHECK_NEWSQUE_AGREE;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> postParams = new HashMap<>();
        // Each call builds a fresh map, and a missing login user makes getLoginUser().getEmail()
        // throw NullPointerException.
        postParams.put("email", ChocoApplication.getInstance().getLoginUser().getEmail());
        return postParams;
    }


}
