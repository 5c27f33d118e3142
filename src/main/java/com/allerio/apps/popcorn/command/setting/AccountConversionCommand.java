/*
 * Defines a POST command that targets ConstApi.Setting.ACCOUNTCONVERSION and reads the reply as a
 * BaseVo. Its constructor forwards the listener, context, result class and async flag unchanged.
 * getParameters returns null rather than a map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class AccountConversionCommand extends AbstractPostCommand<BaseVo>{

	public AccountConversionCommand(ResultListener<BaseVo> listener,
			Context context, Class<BaseVo> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.Setting.ACCOUNTCONVERSION;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}

}
