/*
 * Builds a POST for one page of content from the movie folder select list endpoint. The
 * constructor copies nine values out of a MovieSelectSearchParam. getParameters always sends
 * pageNumber, pageSize and userNo, and adds the six optional filters only when they hold
 * something. One of those filters, regDate, goes out under a different key name.
 */
package com.allerio.apps.popcorn.command.movie;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.movie.MovieSelectContentList;
import com.allerio.apps.popcorn.model.movie.MovieSelectSearchParam;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 팝콘 리스트를 가져오는 커멘드
 */
public class MovieFolderSelectListCommand extends AbstractPostCommand<MovieSelectContentList> {
	private Integer pageNumber;
	private Integer pageSize;
	private String searchString;
	private String campaignType;
	private Integer userNo;
	private String isScrap;
	private Integer widgetSeq;
	private String menuType;
	/**
	 * Filled from getRegDt but sent under the key lastDate.
	 */
	String regDate;
	
	public MovieFolderSelectListCommand(ResultListener<MovieSelectContentList> listener, Context context, Class<MovieSelectContentList> type, boolean needsAuth, MovieSelectSearchParam param) {
		super(listener, context, type, needsAuth);
		this.pageNumber = param.getPageNumber();
		this.pageSize = param.getPageSize();
		this.searchString = param.getSearchString();
		this.campaignType = param.getCampaintype();
		this.userNo = param.getUserNo();
		this.isScrap = param.getIsscrap();
		this.widgetSeq = param.getWidgetseq();
		this.menuType = param.getMenuType();
		this.regDate = param.getRegDt();
	}

	@Override
	public String getUrl() {
		return ConstApi.Movie.API_MOVIE_FOLDER_SELECT_LIST;	
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// pageNumber, pageSize and userNo are unboxed here, so each must be non-null, because
		// unboxing null throws NullPointerException.
		params.put("pageNumber", Integer.toString(this.pageNumber));
		params.put("pageSize", Integer.toString(this.pageSize));      //가져오는 글 개수
		params.put("userNo", Integer.toString(this.userNo));
		
		// A string filter is added only when it is non-null and non-empty. "".equals(null) is
		// false, so a null value reaches the null check and is skipped without an exception.
		if(!"".equals(searchString)&&searchString!=null)params.put("search_string", searchString);
		if(!"".equals(campaignType)&&campaignType!=null)params.put("campaintype", campaignType);
		if(!"".equals(isScrap)&&isScrap!=null)params.put("isscrap",isScrap);
		// Integer.toString never returns "", so in effect widgetseq is sent when widgetSeq is
		// non-null and above zero; for example, 15 is sent as "15", while 0 or -3 is left out.
		if(widgetSeq!=null&&!"".equals(Integer.toString(widgetSeq))&&widgetSeq>0)params.put("widgetseq",Integer.toString(widgetSeq));
		if(!"".equals(menuType)&&menuType!=null)params.put("menuType", menuType);
		// A null or empty regDate leaves lastDate out of the request.
		if (StringUtils.isNotEmpty(regDate))
			params.put("lastDate", regDate);
		return params;
	}

}
