/*
 * Defines a POST command that targets ConstApi.Login.LOGOUT and reads the reply into a
 * CommonResult2. getParameters returns null rather than a map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.CommonResult2;

import java.util.Map;

public class LogoutCommand extends AbstractPostCommand<CommonResult2>{

	public LogoutCommand(ResultListener<CommonResult2> listener,
			Context context, Class<CommonResult2> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
		// Java requires the super call to come first, so checkToken(false) runs only after the
		// base class is set up. Every instance carries this setting from construction onward.
		checkToken(false);
	}

	@Override
	public String getUrl() {
		return ConstApi.Login.LOGOUT;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}

}
