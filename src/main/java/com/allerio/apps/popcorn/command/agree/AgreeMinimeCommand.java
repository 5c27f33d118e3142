/*
 * Sends a POST to the mini-me agreement endpoint with the logged-in user's email and user number,
 * expecting a BaseVo. The result class is fixed to BaseVo.class, so callers pass only a listener,
 * a context and optionally isStop.
 */
package com.allerio.apps.popcorn.command.agree;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class AgreeMinimeCommand extends AbstractPostCommand<BaseVo> {


    /**
     * Convenience constructor that defaults isStop to false.
     */
    public AgreeMinimeCommand(ResultListener<BaseVo> resultListener, Context context) {
        this(resultListener, context, false);
    }

    public AgreeMinimeCommand(ResultListener<BaseVo> resultListener, Context context, boolean isStop) {
        super(resultListener, context, BaseVo.class, isStop);

    }

    @Override
    public String getUrl() {
        return ConstApi.AgreeMinime.API_AGREE_MINIME;
    }


    @Override
    public Map<String, String> getParameters() {
        // A new map is built on each call, so the values reflect the login user at that moment.
        Map<String, String> postParams = new HashMap<String, String>();

        // getLoginUser() is dereferenced directly, so a null login user here throws
        // NullPointerException; a user must be logged in before parameters are read.
        postParams.put("email", ChocoApplication.getInstance().getLoginUser().getEmail());
        postParams.put("userNo", ChocoApplication.getInstance().getLoginUser().getUserNo());
        return postParams;
    }

}
