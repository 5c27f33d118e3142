/*
 * Sets up a POST command for the celebrity-list address endpoint with no parameters of its own;
 * the response is typed as CelebrityResult.
 */
package com.allerio.apps.popcorn.command.address;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.addr.CelebrityResult;

import java.util.Map;

/**
 * 셀럽 리스트 조회
 */
public class CelebrityListCommand extends AbstractPostCommand<CelebrityResult>{
    public CelebrityListCommand(ResultListener<CelebrityResult> listener, Context context, Class<CelebrityResult> clazz, boolean showDialog) {
        super(listener, context, clazz, showDialog);
    }

    @Override
    public String getUrl() {
        return ConstApi.Address.CELEBRITY_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null rather than an empty map, so any reader of getParameters must allow for
        // null.
        return null;
    }
}
