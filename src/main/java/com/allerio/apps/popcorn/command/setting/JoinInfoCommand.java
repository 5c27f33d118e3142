/*
 * Defines a POST command that targets ConstApi.Setting.JOIN_INFO and reads the reply into a
 * JoinInfoResult. Its constructor forwards the listener, context, result class and async flag
 * unchanged. getParameters returns null rather than a parameter map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.setting.JoinInfoResult;

import java.util.Map;

public class JoinInfoCommand extends AbstractPostCommand<JoinInfoResult> {

    public JoinInfoCommand(ResultListener<JoinInfoResult> listener,
	    Context context, Class<JoinInfoResult> clazz, boolean asyncModel) {
	super(listener, context, clazz, asyncModel);
    }

    @Override
    public String getUrl() {
	return ConstApi.Setting.JOIN_INFO;
    }

    @Override
    public Map<String, String> getParameters() {
	return null;
    }

}
