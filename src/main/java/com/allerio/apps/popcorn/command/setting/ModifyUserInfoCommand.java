/*
 * Defines a POST command that targets ConstApi.Setting.MODIFY_USER_INFO and reads the reply as a
 * BaseVo. Its constructor forwards the listener, context, result class and async flag unchanged.
 * getParameters returns null instead of a map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class ModifyUserInfoCommand extends AbstractPostCommand<BaseVo>{

	public ModifyUserInfoCommand(ResultListener<BaseVo> listener,
			Context context, Class<BaseVo> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.Setting.MODIFY_USER_INFO;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}



}
