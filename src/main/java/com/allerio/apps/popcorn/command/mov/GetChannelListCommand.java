/*
 * Builds a paged request for the channel list. The page number and article count are kept from the
 * constructor and, together with the current user's number from the ChocoApplication singleton,
 * become three parameters for API_CHANNLE_LIST. The reply is parsed as ChannelListModel.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.ChannelListModel;
import com.allerio.apps.popcorn.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

public class GetChannelListCommand extends AbstractPostCommand<ChannelListModel> {

	/**
	 * The page number and page size are kept as the caller passed them, with no range check made
	 * here.
	 */
	int pageNo;
	int articleCount;
	
	public GetChannelListCommand(ResultListener<ChannelListModel> listener, 
			Context context, 
			Class<ChannelListModel> responseType, 
			boolean isUseCache,
			int pageNo,
			int articleCount,
			int pageIndexCount) {
		super(listener, context, responseType, isUseCache);
		this.pageNo = pageNo;
		this.articleCount = articleCount;
	}

	@Override
	public String getUrl() {
		return ConstApi.Channel.API_CHANNLE_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParamMap = new HashMap<String, String>();
		requestParamMap.put("userNo", ChocoApplication.getInstance().getUserNo());
		// Both ints are turned into text by DataUtils.intToString. userNo is read at call time,
		// not at construction.
		requestParamMap.put("pageNo", DataUtils.intToString(pageNo));
		requestParamMap.put("articleCount", DataUtils.intToString(articleCount));
		return requestParamMap;
	}

}
