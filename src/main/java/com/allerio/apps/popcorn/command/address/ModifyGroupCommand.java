/*
 * Sets up a multipart command, not a plain POST, for the group-modify address endpoint, always
 * sending inType "A"; the response is typed as BaseVo.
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
 * 그룹 정보 수정
 */
public class ModifyGroupCommand extends AbstractMultiPartCommand<BaseVo> {
    public ModifyGroupCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.MODIFY_GROUP;
    }

    @Override
    public Map<String, String> getParameters() {
        // A new map is built on each call, and inType is its only key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("inType","A");
        return map;
    }
}
