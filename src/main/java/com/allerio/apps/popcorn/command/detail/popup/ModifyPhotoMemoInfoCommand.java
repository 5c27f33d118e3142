/*
 * Command for the timeline photo-memo modify endpoint, answering with a BaseVo; it holds no fields
 * and differs from the other popup commands only in the ConstApi constant that getUrl returns.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 본인글 포토 메모 수정 커맨드
 *
 */
public class ModifyPhotoMemoInfoCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Passes its four arguments straight to AbstractPostCommand.
     */
    public ModifyPhotoMemoInfoCommand(ResultListener<BaseVo> result, Context context, Class<BaseVo> responseClass,
                                   boolean responseUiThread) {
        super(result, context, responseClass, responseUiThread);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.MODIFY_PHOTO_MEMO_INFO;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameter map is built; null is returned.
        return null;
    }
}
