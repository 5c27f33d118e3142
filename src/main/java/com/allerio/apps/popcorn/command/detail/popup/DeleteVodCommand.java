/*
 * Command for the timeline endpoint named by ConstApi.Timeline.DELTE_VOD, replying with a BaseVo;
 * everything else about the request sits in AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 본인글 무비 삭제 커맨드
 *
 */
public class DeleteVodCommand extends AbstractPostCommand<BaseVo> {

    public DeleteVodCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.DELTE_VOD;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than a map, so this class adds no request parameters of its own.
        return null;
    }
}
