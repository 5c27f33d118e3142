/*
 * Builds the request for the more movie-live list. A MoreListItem kept from construction gives
 * four values each time getParameters runs; they are sent to the MORE_MOVIE_LIVE_LIST URL and the
 * reply is parsed as MoreMovieLiveData.
 */
package com.allerio.apps.popcorn.command.more;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.more.MoreListItem;
import com.allerio.apps.popcorn.model.more.MoreMovieLiveData;

import java.util.HashMap;
import java.util.Map;

public class MoreMovieLiveListCommand extends AbstractPostCommand<MoreMovieLiveData> {

	private MoreListItem listItem;
	
	public MoreMovieLiveListCommand(ResultListener<MoreMovieLiveData> listener,
			Context context, 
			Class<MoreMovieLiveData> responseType,
			boolean isUseCache, 
			MoreListItem listItem) {
		super(listener, context, responseType, isUseCache);
		
		this.listItem = listItem;
	}

	@Override
	public String getUrl() {
		return ConstApi.More.MORE_MOVIE_LIVE_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		
		Map<String, String> map = new HashMap<String, String>();
		
		// These are the same four keys the movie-list command sends. A null article count or rn
		// makes toString throw a NullPointerException, while null strings from getMovieTab or
		// getLastRegDt go into the HashMap unchanged.
		map.put("articleCount",	listItem.getArticleCount().toString());
		map.put("movieTab", 	listItem.getMovieTab());
		map.put("rn", 			listItem.getRn().toString());
		map.put("lastRegDt", 	listItem.getLastRegDt());
		
		return map;
	}
}
