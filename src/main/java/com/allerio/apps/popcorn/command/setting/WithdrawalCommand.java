/*
 * Defines a POST command that targets ConstApi.Setting.WITHDRAWAL and reads the reply as a BaseVo.
 * The constructor passes its four arguments straight to the base class. getParameters returns null
 * rather than a parameter map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class WithdrawalCommand extends AbstractPostCommand<BaseVo>{

	public WithdrawalCommand(ResultListener<BaseVo> listener,
			Context context, Class<BaseVo> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.Setting.WITHDRAWAL;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}

}
