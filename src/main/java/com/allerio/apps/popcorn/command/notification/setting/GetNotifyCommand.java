/*
 * Reads the notification settings from a fixed endpoint into a ResultNotify. The constructor only
 * forwards to the superclass, and getParameters returns null because the command stores no inputs.
 * SetNotifyCommand shares the same result type.
 */
package com.allerio.apps.popcorn.command.notification.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.notification.setting.ResultNotify;

import java.util.Map;

public class GetNotifyCommand extends AbstractPostCommand<ResultNotify> {

	public GetNotifyCommand(ResultListener<ResultNotify> listener, Context context, Class<ResultNotify> resultClass, boolean useCache) {
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl(){
		return ConstApi.NotificationSetting.GET_NOTIFY;
	}
	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map; this command adds no request values.
		Map<String, String> paramMap = null;
		return paramMap;
	}
}
