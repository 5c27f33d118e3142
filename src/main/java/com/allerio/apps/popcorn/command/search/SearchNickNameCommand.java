/*
 * Builds a GET search request whose response is read into a SearchResult. The constructor only
 * stores the query, type, filter, order, page and size. Each call to getParameters then rebuilds a
 * fresh map, translating the enums into one-letter codes under the keys q, t, f, s, p and l. The
 * request goes to ConstApi.Search.SEARCH.
 */
package com.allerio.apps.popcorn.command.search;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.search.SearchCommandUtil.SearchFilter;
import com.allerio.apps.popcorn.command.search.SearchCommandUtil.SearchOrder;
import com.allerio.apps.popcorn.command.search.SearchCommandUtil.SearchType;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.search.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class SearchNickNameCommand extends AbstractGetCommand<SearchResult> {
	
	private String query;
	private SearchType searchType;
	private SearchFilter searchFilter;
	private SearchOrder searchOrder;
	private int page;
	private int size;

	public SearchNickNameCommand(ResultListener<SearchResult> listener,
			Context context, Class<SearchResult> clazz, boolean asyncModel,
			String query,
			SearchType searchType,
			SearchFilter searchFilter,
			SearchOrder searchOrder,
			int page,
			int size) {
		
		super(listener, context, clazz, asyncModel);
		this.query = query;
		this.searchType = searchType;
		this.searchFilter = searchFilter;
		this.searchOrder = searchOrder;
		this.page = page;
		this.size = size;
	}


	@Override
	public Map<String, String> getParameters() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("q", query);
		
		// searchType must not be null, because a switch on a null enum throws
		// NullPointerException. NICK_NAME sends t=a, the same code as ALL.
		switch(searchType) {
			case ALL :
				params.put("t", "a");
				break;
			case TAG :
				params.put("t", "t");
				break;
			case NICK_NAME :
				params.put("t", "a");
				break;
		}
		
		// The null check makes the filter optional: with no filter the f key is left out entirely.
		// NICK_NAME sends f=m, the same code as MOVIE.
		if (searchFilter != null) {
			switch(searchFilter) {
				case MOVIE :
					params.put("f", "m");
					break;
				case LIVE :
					params.put("f", "l");
					break;
				case AVATAR :
					params.put("f", "a");
					break;
				case IMAGE :
					params.put("f", "p");
					break;
				case NICK_NAME :
					params.put("f", "m") ;
					break;
			}
		}
		
		// searchOrder has no null guard, so a null order throws NullPointerException here.
		switch(searchOrder) {
			case ACCURACY :
				params.put("s", "a");
				break;
			case LATEST :
				params.put("s", "l");
				break;
		}
		
		// Page and size are sent as decimal strings with no range check. For example, query "cat"
		// with ALL, IMAGE, LATEST, page 2 and size 20 gives q=cat, t=a, f=p, s=l, p=2, l=20.
		params.put("p", Integer.toString(page));
		params.put("l", Integer.toString(size));
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Search.SEARCH;
	}

}
