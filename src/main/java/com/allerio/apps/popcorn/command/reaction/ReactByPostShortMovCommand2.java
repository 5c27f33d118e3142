/*
 * Calls the same short-video reaction endpoint as ReactByPostShortMovCommand through the multipart
 * base class. It differs only in parsing the reply as ReactByPostResult2. getParameters returns
 * null, so this class adds no values of its own.
 */
package com.allerio.apps.popcorn.command.reaction;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.reply.ReactByPostResult2;

import java.util.Map;

public class ReactByPostShortMovCommand2 extends AbstractMultiPartCommand<ReactByPostResult2> {

	public ReactByPostShortMovCommand2(ResultListener<ReactByPostResult2> listener, Context context, Class<ReactByPostResult2> resultClass,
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
