/*
 * Describes the group-add request as a multipart command that pairs the group-add address endpoint
 * with one fixed parameter; the response is typed as BaseVo.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 그룹 추가 API
 */
public class AddGroupCommand extends AbstractMultiPartCommand<BaseVo> {
    public AddGroupCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.ADD_GROUP;
    }

    @Override
    public Map<String, String> getParameters() {
        // A new map is built on each call, so edits a caller makes to one result never reach the
        // next request.
        Map<String, String> map = new HashMap<String, String>();
        // The only key set is inType, always "A".
        map.put("inType","A");
        return map;
    }
}
