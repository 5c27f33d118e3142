/*
 * Targets the endpoint that stores notification settings and parses the reply as ResultNotify, the
 * same type GetNotifyCommand uses. The class holds no fields, and getParameters returns null, so
 * it adds no values of its own.
 */
package com.allerio.apps.popcorn.command.notification.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.notification.setting.ResultNotify;

import java.util.Map;

public class SetNotifyCommand extends AbstractPostCommand<ResultNotify> {
	
	public SetNotifyCommand(ResultListener<ResultNotify> listener, Context context, Class<ResultNotify> resultClass, boolean useCache) {
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl(){
		return ConstApi.NotificationSetting.SET_NOTIFY;
	}
	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map; this class defines no setting values itself.
		Map<String, String> paramMap = null;
		return paramMap;
	}
}
