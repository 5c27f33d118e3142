/*
 * Defines a POST command that targets ConstApi.Setting.CHANGE_PW and reads the reply into a
 * CommonResult2. The constructor passes its four arguments straight to the base class.
 * getParameters returns null instead of a map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.CommonResult2;

import java.util.Map;

public class ChangePwCommand extends AbstractPostCommand<CommonResult2> {

	public ChangePwCommand(ResultListener<CommonResult2> listener,
			Context context, Class<CommonResult2> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.Setting.CHANGE_PW;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}

}
