/*
 * Command that posts to the timeline avatar-delete endpoint and hands the reply, read as a BaseVo,
 * to the given listener; it adds only the endpoint and an empty parameter set to
 * AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 본인글 아바타 삭제 커맨드
 *
 */
public class DeleteAvatarCommand extends AbstractPostCommand<BaseVo> {

    /**
     * All four arguments go straight to the superclass unchanged, and no state is kept here.
     */
    public DeleteAvatarCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.DELETE_AVATAR;
    }

    @Override
    public Map<String, String> getParameters() {
        return null;
    }
}
