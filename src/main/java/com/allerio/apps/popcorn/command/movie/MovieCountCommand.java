/*
 * Posts to the movie count endpoint and sends no request parameters; the only inputs are the
 * listener, context, result type and auth flag, which go to the base class.
 */
package com.allerio.apps.popcorn.command.movie;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 
 * 팝콘 카운트 커멘드
 */
public class MovieCountCommand extends AbstractPostCommand<BaseVo> {
    
    public MovieCountCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> type, boolean needsAuth) {
        super(listener, context, type, needsAuth);
    }

    @Override
    public String getUrl() {
        return ConstApi.Vod.API_MOVIE_COUNT;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than an empty map, so any code that calls getParameters on this
        // command must handle null.
        return null;
    }
}
