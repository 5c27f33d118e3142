/*
 * Sets up a POST command for the friend-memo-change address endpoint that always sends inType "A";
 * the response is typed as BaseVo.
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
 * 친구 메모 변경
 */
public class ModifyFriendMemoCommand extends AbstractPostCommand<BaseVo> {
    public ModifyFriendMemoCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.MODIFY_FRIEND_MEMO;
    }

    @Override
    public Map<String, String> getParameters() {
        // A new map is built on each call, so edits to one result never reach the next request;
        // inType is the only key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("inType","A");
        return map;
    }
}
