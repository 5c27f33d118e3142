/*
 * Sets up a POST command for the HIDE_NEW_FRIENDS address endpoint with no parameters of its own;
 * the response is typed as BaseVo.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 친구 추천 친구받기 안함
 */
public class HideNewFriendsCommand extends AbstractPostCommand<BaseVo> {
    public HideNewFriendsCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.HIDE_NEW_FRIENDS;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than an empty map, so any reader of getParameters must allow for
        // null.
        return null;
    }
}
