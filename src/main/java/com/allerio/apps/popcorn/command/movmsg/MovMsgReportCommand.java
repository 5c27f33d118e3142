/*
 * Points the base command at the video-message report endpoint and supplies no parameters of its
 * own. The constructor only hands the listener, context, result class and cache flag to the
 * superclass. getParameters returns null.
 */
package com.allerio.apps.popcorn.command.movmsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class MovMsgReportCommand extends AbstractPostCommand<BaseVo> {

	public MovMsgReportCommand(ResultListener<BaseVo> listener,
			Context context, Class<BaseVo> resultClass, boolean useCache) {
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl() {
		return ConstApi.Hompy.API_VIDEO_MESSAGE_REPORT;
	}

	@Override
	public Map<String, String> getParameters() {
		// Returns null rather than an empty map, because the command holds no fields to put in
		// one.
		return null;
	}

}
