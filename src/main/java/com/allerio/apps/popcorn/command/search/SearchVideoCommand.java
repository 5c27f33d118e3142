/*
 * Builds a GET search request whose response is read into a SearchResult and sent to
 * ConstApi.Search.SEARCH. The constructor only stores the query, type, filter, order, page and
 * size. getParameters turns them into one-letter codes under the keys q, t, f, s, p and l,
 * building a new map on every call.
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

public class SearchVideoCommand extends AbstractGetCommand<SearchResult> {
	
	private String query;
	private SearchType searchType;
    private SearchFilter searchFilter;
    private SearchOrder searchOrder;
    private int page;
    private int size;

    public SearchVideoCommand(ResultListener<SearchResult> listener,Context context, Class<SearchResult> clazz,boolean asyncModel,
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
		
		// Only ALL and TAG have cases, so NICK_NAME adds no t key. A null searchType throws
		// NullPointerException.
		switch(searchType) {
			case ALL :
				params.put("t", "a");
				break;
			case TAG :
				params.put("t", "t");
				break;
		}
		
		// A null filter is skipped and leaves f out. NICK_NAME matches no case here, so it also
		// sends no f.
		if(searchFilter != null){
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
			}
		}
		
		// searchOrder is not null-checked, so a null order throws NullPointerException.
		switch(searchOrder) {
			case ACCURACY :
				params.put("s", "a");
				break;
			case LATEST :
				params.put("s", "l");
				break;
		}
		
		// Page and size are sent as decimal strings with no range check. For example, query "dog"
		// with TAG, MOVIE, ACCURACY, page 0 and size 10 yields q=dog, t=t, f=m, s=a, p=0, l=10.
		params.put("p", Integer.toString(page));
		params.put("l", Integer.toString(size));
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Search.SEARCH;
	}

}
