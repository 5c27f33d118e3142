/*
 * Sets up a POST command for the favorite endpoint in ConstApi.Address that always sends inType
 * "A"; the response is typed as BaseVo.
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
 * 즐겨찾기 ON/OFF
 */
public class FavoriteOnOffCommand extends AbstractPostCommand<BaseVo> {
    public FavoriteOnOffCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.FAVORITE;
    }

    @Override
    public Map<String, String> getParameters() {
        // A new map is built on each call, and inType is its only key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("inType","A");
        return map;
    }
}
