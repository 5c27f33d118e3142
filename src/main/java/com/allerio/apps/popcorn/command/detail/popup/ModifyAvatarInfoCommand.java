/*
 * Command that targets the timeline avatar-info modify endpoint and reports a BaseVo result; it
 * overrides only the URL and parameter hooks of AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 본인글 아바타 정보 수정
 *
 */
public class ModifyAvatarInfoCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Forwards the listener, context, response class and flag unchanged; nothing is stored in this
     * class.
     */
    public ModifyAvatarInfoCommand(ResultListener<BaseVo> result, Context context, Class<BaseVo> responseClass,
                                   boolean responseUiThread) {
        super(result, context, responseClass, responseUiThread);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.MODIFY_AVATAR_INFO;
    }

    @Override
    public Map<String, String> getParameters() {
        // Null here means no parameter map comes from this class.
        return null;
    }
}
