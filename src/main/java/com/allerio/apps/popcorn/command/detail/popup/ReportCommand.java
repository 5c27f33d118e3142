/*
 * Command that posts to the timeline report endpoint and delivers a BaseVo to its listener; the
 * URL constant is its only distinguishing piece.
 */
package com.allerio.apps.popcorn.command.detail.popup;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 타인글 신고 커맨드
 *
 */
public class ReportCommand extends AbstractPostCommand<BaseVo> {

    /**
     * Arguments pass unchanged to the superclass.
     */
    public ReportCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Timeline.REPORT;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so no request parameters come from this class.
        return null;
    }
}
