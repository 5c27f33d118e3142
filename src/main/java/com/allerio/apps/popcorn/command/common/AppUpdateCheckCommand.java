/*
 * Sends the app version, device key, OS version and phone model from an
 * AppUpdateCheck.RequestParameters to APP_UPDATE_CHECK. The reply is parsed as AppUpdateCheck.
 */
package com.allerio.apps.popcorn.command.common;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.AppUpdateCheck;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateCheckCommand extends AbstractPostCommand<AppUpdateCheck> {
	private AppUpdateCheck.RequestParameters requestParameters;

	public AppUpdateCheckCommand(ResultListener<AppUpdateCheck> resultListener, Context context, Class<AppUpdateCheck> clz, boolean showIndicator, AppUpdateCheck.RequestParameters requestParameters) {
		super(resultListener, context, clz, showIndicator);
		this.requestParameters = requestParameters;
		// Called once in the constructor, after the base constructor has run, with false as its
		// argument.
		checkToken(false);
	}

	@Override
	public String getUrl() {
		return ConstApi.Login.APP_UPDATE_CHECK;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParas = new HashMap<String, String>();
		// requestParameters is read field by field here, so it must be non-null by the time
		// parameters are built.
		requestParas.put("appVersion", requestParameters.appVersion);
		requestParas.put("deviceKey", requestParameters.deviceKey);
		requestParas.put("osVersion", requestParameters.osVersion);
		requestParas.put("phoneModel", requestParameters.phoneModel);
		// phoneType is the fixed string "3" whatever requestParameters holds.
		requestParas.put("phoneType", "3");
		return requestParas;
	}
}
