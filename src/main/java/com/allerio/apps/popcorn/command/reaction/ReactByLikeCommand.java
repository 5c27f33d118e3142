/*
 * Sends a like reaction to the timeline like endpoint and expects a plain BaseVo back. The
 * constructor only forwards to the superclass, and getParameters returns null because no post or
 * owner values are stored here.
 */
package com.allerio.apps.popcorn.command.reaction;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class ReactByLikeCommand extends AbstractPostCommand<BaseVo> {

	public ReactByLikeCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> resultClass,
			boolean useCache) {
		super(listener, context, resultClass, useCache);
	}
	
	@Override
	public String getUrl() {
		return ConstApi.Timeline.REACT_BY_LIKE;
	}

	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map; the class keeps no inputs to add.
		Map<String, String> paramMap = null;
		return paramMap;
	}

}
