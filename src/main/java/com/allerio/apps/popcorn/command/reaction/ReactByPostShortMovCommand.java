/*
 * Targets the short-video reaction endpoint through the multipart base class and parses the reply
 * as ReactByPostResult. No fields are held, and getParameters returns null, so this class adds no
 * values itself.
 */
package com.allerio.apps.popcorn.command.reaction;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.reply.ReactByPostResult;

import java.util.Map;

public class ReactByPostShortMovCommand extends AbstractMultiPartCommand<ReactByPostResult> {

	public ReactByPostShortMovCommand(ResultListener<ReactByPostResult> listener, Context context, Class<ReactByPostResult> resultClass,
			boolean useCache) {
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl() {
		return ConstApi.Timeline.REACT_BY_SHORT_MOV_POST;
	}
	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map.
		return null;
	}
}
