/*
 * Command for the hompy time-bar year-list endpoint, parsing into the same HompyTimeBarResult as
 * the all-list and month commands; only the URL constant sets it apart.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyTimeBarResult;

import java.util.Map;

/**
 * 홈피 프로필 타임바 년도별 커맨드
 *
 */

public class HompyTimeBarYearCommand extends AbstractPostCommand<HompyTimeBarResult> {

    /**
     * Arguments pass to AbstractPostCommand unchanged.
     */
    public HompyTimeBarYearCommand(ResultListener<HompyTimeBarResult> result, Context context,
                             Class<HompyTimeBarResult> responseClass, boolean responseUiThread) {
        super(result, context, responseClass, responseUiThread);
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.TIME_BAR_YEAR_LIST_URL;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameter map; null is returned.
        return null;
    }

}
