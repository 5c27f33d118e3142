/*
 * Defines a POST command that sends a content number and a content type code to
 * ConstApi.Search.VOD_URL_INFO. It reads the reply into SearchVodUrlContents. Both strings are
 * fixed at construction and copied into a new map on each getParameters call.
 */
package com.allerio.apps.popcorn.command.search;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.search.SearchVodUrlContents;

import java.util.HashMap;
import java.util.Map;

public class SearchVodUrlCommand extends
		AbstractPostCommand<SearchVodUrlContents> {

	private String contentNo;
	private String contentTypeCode;
	
	public SearchVodUrlCommand(ResultListener<SearchVodUrlContents> listener,
			Context context, Class<SearchVodUrlContents> clazz,
			boolean asyncModel, String contentNo, String contentTypeCode) {
		super(listener, context, clazz, asyncModel);
		this.contentNo = contentNo;
		this.contentTypeCode = contentTypeCode;
	}
	
	@Override
	public Map<String, String> getParameters() {
		// Both values go into the map exactly as given. A null argument is stored as a null value,
		// since HashMap permits null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("contentNo", contentNo);
		params.put("contentTypeCode", contentTypeCode);
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Search.VOD_URL_INFO;
	}

}
