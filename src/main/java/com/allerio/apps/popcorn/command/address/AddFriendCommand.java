/*
 * Sets up a POST command for the friend-add address endpoint with no parameters of its own; the
 * response is typed as a plain BaseVo.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 친구 등록
 */
public class AddFriendCommand extends AbstractPostCommand<BaseVo> {
    /**
     * All four arguments go straight to AbstractPostCommand unchanged.
     */
    public AddFriendCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.ADD_FRIEND;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, not an empty map, so any reader of getParameters must allow for null.
        return null;
    }
}
