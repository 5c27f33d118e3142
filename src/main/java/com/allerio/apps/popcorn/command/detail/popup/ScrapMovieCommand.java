/*
 * Command aimed at the endpoint held in ConstApi.Timeline.SCRAP_VOD, with a BaseVo reply; like its
 * neighbours it keeps no fields.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 타인글 무비 스크랩 커맨드
 *
 */
public class ScrapMovieCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Arguments go through to the superclass unchanged.
     */
    public ScrapMovieCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.SCRAP_VOD;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameter map is built; null is returned.
        return null;
    }
}
