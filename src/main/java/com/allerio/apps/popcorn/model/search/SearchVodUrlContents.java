/*
 * Wraps one SearchVodUrlInfo as resultData, so the URL strings arrive nested one level down inside
 * a BaseVo envelope.
 */
package com.allerio.apps.popcorn.model.search;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class SearchVodUrlContents extends BaseVo {

	private static final long serialVersionUID = 8132420510907273022L;

	private SearchVodUrlInfo resultData;

	public SearchVodUrlInfo getResultData() {
		return resultData;
	}

	public void setResultData(SearchVodUrlInfo resultData) {
		this.resultData = resultData;
	}
}
