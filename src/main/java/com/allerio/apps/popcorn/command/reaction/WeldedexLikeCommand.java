/*
 * Sends a like for one post, with both the owner and the post encoded in the URL path. The
 * constructor stores the owner and post numbers, getUrl splices them between fixed segments, and
 * no parameters are supplied.
 */
package com.allerio.apps.popcorn.command.reaction;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.WeldedexReactLikeResult;

import java.util.Map;

public class WeldedexLikeCommand extends AbstractPostCommand<WeldedexReactLikeResult> {

	/**
	 * Package-private and not final, so a change made after construction alters the URL on the
	 * next getUrl call.
	 */
	String ownerNo;
	String postNo;
	public WeldedexLikeCommand(ResultListener<WeldedexReactLikeResult> listener, Context context, Class<WeldedexReactLikeResult> resultClass, boolean useCache, String ownerNo, String postNo) {
		super(listener, context, resultClass, useCache);
		this.ownerNo = ownerNo;
		this.postNo  = postNo;
	}
	
	@Override
	public String getUrl() {
		// With owner "5" and post "9" this gives the prefix followed by "5/post/9/like". A null
		// number would appear as the text "null".
		return ConstApi.Timeline.WELDEDEX_REACTION_LIKE_PREFIX + ownerNo + "/post/" + postNo + "/like";
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> paramMap = null;
		return paramMap;
	}

}
