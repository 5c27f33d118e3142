/*
 * Sends the device's push token to GCM_KEY_UPDATE together with the logged-in user's ID and device
 * key. The user is read from the application once, at construction, and later used in
 * getParameters.
 */
package com.allerio.apps.popcorn.command.common;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.GCMKey;
import com.allerio.apps.popcorn.model.user.User;

import java.util.HashMap;
import java.util.Map;

public class GCMKeyUpdateCommand extends AbstractPostCommand<GCMKey> {
	private User user;
	private String pushToken;

	public GCMKeyUpdateCommand(ResultListener<GCMKey> resultListener, Context context, Class<GCMKey> clz, boolean showIndicator, String pushToken) {
		super(resultListener, context, clz, showIndicator);
		this.pushToken = pushToken;
		// This captures the login user at construction time. If another user logs in before the
		// command runs, the earlier user's values are still the ones sent.
		this.user = ChocoApplication.getInstance().getLoginUser();
	}

	@Override
	public String getUrl() {
		return ConstApi.GCM.GCM_KEY_UPDATE;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParas = new HashMap<String, String>();
		// This dereferences user, so a login user must have existed when the command was
		// constructed. The email key carries getUserId().
		requestParas.put("email", user.getUserId());
		requestParas.put("deviceKey", user.getDeviceKey());
		requestParas.put("pushToken", pushToken);
		return requestParas;
	}
}
