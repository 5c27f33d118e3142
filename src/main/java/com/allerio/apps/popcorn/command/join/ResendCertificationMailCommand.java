/*
 * Builds the POST request that asks the server to send the certification email again. It targets
 * CERTIFICATION_EMAIL and parses the reply into the generic BaseVo type.
 */
package com.allerio.apps.popcorn.command.join;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class ResendCertificationMailCommand extends AbstractPostCommand<BaseVo> {
    public ResendCertificationMailCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> clazz, boolean isBackground) {
        super(resultListener, context, clazz, isBackground);
    }

    @Override
    public String getUrl() {
        return ConstApi.Login.CERTIFICATION_EMAIL;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so this class adds no key/value parameters.
        return null;
    }
}
