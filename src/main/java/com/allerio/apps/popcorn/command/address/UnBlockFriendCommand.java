/*
 * Declares a POST command for the ConstApi.Address.UNBLOCK_FRIEND endpoint whose response is bound
 * to BaseVo. The constructor only forwards its arguments to the base command, and the subclass
 * fixes the endpoint.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 친구 블라인드 해제  
 */
public class UnBlockFriendCommand extends AbstractPostCommand<BaseVo> {
    public UnBlockFriendCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.UNBLOCK_FRIEND;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so nothing in this class says which friend is affected.
        return null;
    }

}
