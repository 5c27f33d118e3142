/*
 * Targets the timeline post-reaction endpoint and parses the reply as ReactByPostResult. The
 * constructor just forwards to the superclass, getUrl returns a constant, and getParameters
 * returns null because the command stores no values of its own.
 */
package com.allerio.apps.popcorn.command.reaction;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.reply.ReactByPostResult;

import java.util.Map;

public class ReactByPostOnlyCommand extends AbstractPostCommand<ReactByPostResult> {

	public ReactByPostOnlyCommand(ResultListener<ReactByPostResult> listener, Context context, Class<ReactByPostResult> resultClass, boolean useCache) {
		super(listener, context, resultClass, useCache);
	}
	@Override
	public String getUrl() {
		return ConstApi.Timeline.REACT_BY_POST;
	}

	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map.
		Map<String, String> paramMap = null;
		return paramMap;
	}

}
