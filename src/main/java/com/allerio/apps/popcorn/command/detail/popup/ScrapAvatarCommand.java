/*
 * Command that targets the timeline avatar-scrap endpoint with a BaseVo reply, relying on
 * AbstractPostCommand for the rest of the request.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 타인글 아바타 스크랩 커맨드
 *
 */
public class ScrapAvatarCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Stores nothing; every argument is forwarded to the superclass.
     */
    public ScrapAvatarCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.SCRAP_AVATAR;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null is returned: this class contributes no parameters.
        return null;
    }
}
