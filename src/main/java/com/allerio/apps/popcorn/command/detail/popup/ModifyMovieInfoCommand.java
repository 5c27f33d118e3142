/*
 * Command addressing the timeline movie-info modify endpoint through AbstractPostCommand, with the
 * response parsed into BaseVo; it holds no fields, so every instance sends to the same URL.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 본인글 무비 수정 커맨드
 *
 */
public class ModifyMovieInfoCommand extends AbstractPostCommand<BaseVo> {

    /**
     * All arguments reach the superclass unchanged.
     */
    public ModifyMovieInfoCommand(ResultListener<BaseVo> result, Context context, Class<BaseVo> responseClass,
                               boolean responseUiThread) {
        super(result, context, responseClass, responseUiThread);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.MODIFY_MOVIE_INFO;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null here means the class supplies no parameter map.
        return null;
    }

}
