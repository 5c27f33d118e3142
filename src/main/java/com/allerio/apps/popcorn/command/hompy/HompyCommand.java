/*
 * Command that requests the hompy profile endpoint and parses the reply into a HompyModel, holding
 * no state of its own.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyModel;

import java.util.Map;

/**
 * 홈피 프로필 정보 요청
 *
 */
public class HompyCommand extends AbstractPostCommand<HompyModel> {

    /**
     * Arguments go to AbstractPostCommand unchanged.
     */
    public HompyCommand(ResultListener<HompyModel> result, Context context, Class<HompyModel> responseClass,
                        boolean responseUiThread) {
        super(result, context, responseClass, responseUiThread);
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.HOMPY_PROFILE;
    }

    @Override
    public Map<String, String> getParameters() {
        // No parameter map is supplied; null is returned.
        return null;
    }

}
