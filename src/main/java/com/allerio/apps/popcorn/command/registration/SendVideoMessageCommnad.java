/*
 * Defines a POST command whose response is read as a plain BaseVo. Its constructor forwards the
 * listener, context, result class and async flag untouched to the base class. It targets
 * ConstApi.Upload.SEND_VIDEO_MESSAGE and returns null rather than a parameter map.
 */
package com.allerio.apps.popcorn.command.registration;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

/**
 * 영상 메시지 
 *
 */
public class SendVideoMessageCommnad extends AbstractPostCommand<BaseVo> {

	public SendVideoMessageCommnad(ResultListener<BaseVo> listener,
			Context context, Class<BaseVo> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.Upload.SEND_VIDEO_MESSAGE;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}
}
