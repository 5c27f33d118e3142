/*
 * GET counterpart of the agreement command: it queries the mini-me agreement-check endpoint with
 * the logged-in user's email alone and binds the reply to BaseVo. The two-argument constructor
 * defaults isStop to false, and the result class is always BaseVo.class.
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

public class CheckAgreeMinimeCommand extends AbstractGetCommand<BaseVo> {

    public CheckAgreeMinimeCommand(ResultListener<BaseVo> resultListener,
                                   Context context) {
        this(resultListener, context, false);
    }

    public CheckAgreeMinimeCommand(ResultListener<BaseVo> resultListener,
                                   Context context, boolean isStop) {
        super(resultListener, context, BaseVo.class, isStop);

    }

    @Override
    public String getUrl() {
        return ConstApi.AgreeMinime.API_CHECK_AGREE_MINIME;
    }

    @Override
    public Map<String, String> getParameters() {
        // The map is named postParams but is returned by a GET command; only the email key is put,
        // unlike the agreement POST, which also sends userNo.
        Map<String, String> postParams = new HashMap<String, String>();
        // A null login user causes a NullPointerException here, so this check requires a logged-in
        // user.
        postParams.put("email", ChocoApplication
                .getInstance().getLoginUser().getEmail());
        return postParams;
    }

}
