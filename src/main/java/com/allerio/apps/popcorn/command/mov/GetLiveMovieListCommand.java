/*
 * Builds a paged request for a target user's live movie list. The target user number and tid, page
 * number, article count and an optional widget sequence are kept from the constructor and turned
 * into parameters for API_MOVIE_LIVE_LIST, with LiveMovieListModel as the response type. The
 * constructor accepts only a DefaultResultListener, not any ResultListener.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.LiveMovieListModel;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.weldedex.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GetLiveMovieListCommand extends AbstractPostCommand<LiveMovieListModel>{
	String targetUserNo;
	String targetUserTid;
	int pageNo;
	int articleCount;
	String widgetSeq;

	public GetLiveMovieListCommand(DefaultResultListener<LiveMovieListModel> listener, 
			Context context, 
			Class<LiveMovieListModel> responseType, 
			boolean isUseCache,
			String targetUserNo,
			String targetUserTid,
			int pageNo,
			int articleCount,
			String widgetSeq
			) {
		super(listener, context, responseType, isUseCache);
		this.targetUserNo = targetUserNo;
		this.targetUserTid = targetUserTid;
		this.pageNo = pageNo;
		this.articleCount = articleCount;
		this.widgetSeq = widgetSeq;
	}

	@Override
	public String getUrl() {
		return ConstApi.Movie.API_MOVIE_LIVE_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParamMap = new HashMap<String, String>();
		// Null target values go into the HashMap unchanged, since only widgetSeq is checked.
		requestParamMap.put("targetUserNo", targetUserNo);
		requestParamMap.put("targetUserTid", targetUserTid);
		requestParamMap.put("pageNo", DataUtils.intToString(pageNo));
		requestParamMap.put("articleCount", DataUtils.intToString(articleCount));
		// widgetSeq is added only when StringUtils.isEmpty says it is not empty; otherwise the
		// request carries just the four other keys.
		if(!StringUtils.isEmpty(widgetSeq)){
			requestParamMap.put("widgetSeq", widgetSeq);
		}
		return requestParamMap;
	}

}
