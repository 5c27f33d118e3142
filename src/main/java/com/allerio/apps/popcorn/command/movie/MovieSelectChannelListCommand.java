/*
 * Builds a POST for one page of the movie channel select list. It takes the user number and paging
 * values from a MovieSelectSearchParam at construction, and it sends two of them under the names
 * the server expects.
 */
package com.allerio.apps.popcorn.command.movie;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.movie.MovieSelectChannelList;
import com.allerio.apps.popcorn.model.movie.MovieSelectSearchParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 채널 리스트를 가져오는 커멘드
 */
public class MovieSelectChannelListCommand extends AbstractPostCommand<MovieSelectChannelList> {
	private Integer pageNumber;
	private Integer pageSize;
	private Integer userNo;
	
	public MovieSelectChannelListCommand(ResultListener<MovieSelectChannelList> listener, Context context, Class<MovieSelectChannelList> type, boolean needsAuth, MovieSelectSearchParam param) {
		super(listener, context, type, needsAuth);
		this.userNo = param.getUserNo();
		this.pageNumber = param.getPageNumber();
		this.pageSize = param.getPageSize();
	}

	@Override
	public String getUrl() {
		return ConstApi.Movie.API_MOVIE_CHANNEL_SELECT_LIST;	
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// Each Integer is turned to text with toString, so a null userNo, pageNumber or pageSize
		// throws NullPointerException here.
		params.put("userNo", userNo.toString());
		// pageNumber is sent as pageNo and pageSize as articleCount.
		params.put("pageNo", pageNumber.toString());
		params.put("articleCount", pageSize.toString());
		return params;
	}

}
