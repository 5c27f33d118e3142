/*
 * Sets up a multipart command for the group-list-add address endpoint with no parameters of its
 * own; results are typed as BaseVo.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 그룹 추가
 */
public class AddGroupListCommand extends AbstractMultiPartCommand<BaseVo> {
    public AddGroupListCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.ADD_GROUP_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than an empty map, so any reader of getParameters must allow for
        // null.
        return null;
    }
}
