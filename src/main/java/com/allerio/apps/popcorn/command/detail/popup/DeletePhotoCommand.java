/*
 * Command built on AbstractPostCommand that targets the timeline photo-delete endpoint, with the
 * reply typed as BaseVo; the subclass contributes just the URL and a null parameter map.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 본인글 포토 삭제 커맨드
 *
 */
public class DeletePhotoCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Arguments pass through to the superclass exactly as given.
     */
    public DeletePhotoCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.DELETE_PHOTO;
    }

    @Override
    public Map<String, String> getParameters() {
        return null;
    }
}
