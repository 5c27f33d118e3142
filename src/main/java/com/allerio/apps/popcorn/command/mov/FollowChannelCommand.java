/*
 * Builds the follow-channel request. The other user's number and channel sequence come in through
 * the constructor, and the current user's number is read from the ChocoApplication singleton each
 * time getParameters runs. All three are posted to API_FOLLOW_CHANNEL, with FollowChannelModel as
 * the response type.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.FollowChannelModel;

import java.util.HashMap;
import java.util.Map;

public class FollowChannelCommand extends AbstractPostCommand<FollowChannelModel> {
	Context context;
	String fromUserNo;
	String fromChannelSeq;
	
	public FollowChannelCommand(ResultListener<FollowChannelModel> listener, 
			Context context, 
			Class<FollowChannelModel> responseType, 
			boolean isUseCache,
			String fromUserNo,
			String fromChannelSeq) {
		super(listener, context, responseType, isUseCache);
		this.context = context;
		
		this.fromUserNo = fromUserNo;
		this.fromChannelSeq = fromChannelSeq;
	}

	@Override
	public String getUrl() {
		return ConstApi.Vod.API_FOLLOW_CHANNEL;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParamMap = new HashMap<String, String>();
		// The user number is read here, not in the constructor, so it is whatever the application
		// holds when the parameters are built. A null fromUserNo or fromChannelSeq is stored as a
		// null value.
		requestParamMap.put("userNo", ChocoApplication.getInstance().getUserNo());
		requestParamMap.put("fromUserNo", fromUserNo);
		requestParamMap.put("fromChannelSeq", fromChannelSeq);
		return requestParamMap;
	}

}
