/*
 * POST command that records the news-que agreement, sending the logged-in user's email and tenant
 * ID and expecting a BaseVo reply. Only the explicit-isStop constructor exists, and the result
 * class is fixed to BaseVo.class.
 */
package com.allerio.apps.popcorn.command.agree;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.user.User;

import java.util.HashMap;
import java.util.Map;

public class NewsQueAgreeCommand extends
    AbstractPostCommand<BaseVo> {

    public NewsQueAgreeCommand(
        ResultListener<BaseVo> resultListener,
        Context context, boolean isStop) {
        super(resultListener, context, BaseVo.class, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.AgreeNewsQue.API_NEWSQUE_AGREE;
    }

    @Override
    public Map<String, String> getParameters() {

        Map<String, String> postParams = new HashMap<String, String>();

        // The login user is read once into a local, so email and userTid come from the same User
        // object; a null user fails at the first put.
        User loginUser = ChocoApplication.getInstance().getLoginUser();
        postParams.put("email",
            loginUser.getEmail());
        postParams.put("userTid",
            loginUser.getUserTid());

        return postParams;
    }


}
