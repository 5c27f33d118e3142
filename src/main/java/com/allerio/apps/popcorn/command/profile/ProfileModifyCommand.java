/*
 * Targets the profile-modify endpoint through the multipart base class. The constructor only
 * forwards its arguments, and getParameters returns null because this class holds no profile
 * fields of its own.
 */
package com.allerio.apps.popcorn.command.profile;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class ProfileModifyCommand extends AbstractMultiPartCommand<BaseVo> {

	public ProfileModifyCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> resultClass,
			boolean useCache) {
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl() {
		return ConstApi.More.MODIFY_PROFILE;
	}
	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map.
		return null;
	}
}
