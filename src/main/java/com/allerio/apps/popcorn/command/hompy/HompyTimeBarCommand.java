/*
 * Command for the hompy time-bar all-list endpoint, with the reply in HompyTimeBarResult; the
 * month and year commands share that result type and differ only in the URL constant.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyTimeBarResult;

import java.util.Map;

/**
 * 홈피 프로필 타임바 데이터 요청
 */

public class HompyTimeBarCommand extends AbstractPostCommand<HompyTimeBarResult> {

    /**
     * Arguments pass to AbstractPostCommand unchanged.
     */
    public HompyTimeBarCommand(ResultListener<HompyTimeBarResult> result, Context context,
                                          Class<HompyTimeBarResult> responseClass, boolean responseUiThread) {
        super(result, context, responseClass, responseUiThread);
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.TIME_BAR_ALL_LIST_URL;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameter map; null is returned.
        return null;
    }

}
