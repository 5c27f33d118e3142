/*
 * Builds a paged request for a target user's movie list at API_HOMPY_MAIN_MOV_LIST. The target
 * user number and three paging ints come from the constructor, and the current user's number is
 * read from the ChocoApplication singleton when getParameters runs. The reply is parsed as
 * RegistMovieListModel, and the constructor takes only a DefaultResultListener.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.RegistMovieListModel;

import java.util.HashMap;
import java.util.Map;

public class GetRegistMovieListCommand extends AbstractPostCommand<RegistMovieListModel> {

	String targetUserNo;
	int pageNo;
	int articleCount;
	int pageIndexCount;
	Context context;
	
	public GetRegistMovieListCommand(DefaultResultListener<RegistMovieListModel> listener, 
			Context context, 
			Class<RegistMovieListModel> responseType, 
			boolean isUseCache,
			String targetUserNo,
			int pageNo,
			int articleCount,
			int pageIndexCount
			) {
		super(listener, context, responseType, isUseCache);
		this.targetUserNo = targetUserNo;
		this.pageNo = pageNo;
		this.articleCount = articleCount;
		this.pageIndexCount = pageIndexCount;
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ConstApi.Hompy.API_HOMPY_MAIN_MOV_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParamMap = new HashMap<String, String>();
		// The user number is read at call time, so it reflects the application's value when the
		// request is built.
		requestParamMap.put("userNo", ChocoApplication.getInstance().getUserNo());
		requestParamMap.put("targetUserNo", targetUserNo);
		// The ints are converted with String.valueOf, so pageNo 2 becomes "2". All five keys go in
		// unconditionally, and a null targetUserNo is stored as a null value.
		requestParamMap.put("pageNo", String.valueOf(pageNo));
		requestParamMap.put("articleCount", String.valueOf(articleCount));
		requestParamMap.put("pageIndexCount", String.valueOf(pageIndexCount));
		return requestParamMap;
	}

}
