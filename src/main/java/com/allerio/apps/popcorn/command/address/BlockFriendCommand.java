/*
 * Sets up a POST command for the friend-block address endpoint; the response is typed as BaseVo.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 친구 차단
 */
public class BlockFriendCommand extends AbstractPostCommand<BaseVo>{
    public BlockFriendCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.BLOCK_FRIEND;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns a new empty map rather than null, so the request has no command-specific fields
        // but getParameters never yields null here.
        Map<String, String> map = new HashMap<String, String>();
        return map;
    }
}
