/*
 * Wraps a single MovieDetailtInfo as resultData; the no-argument constructor leaves it null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovieDetailResultData extends BaseVo{

	static final long serialVersionUID = -4626070032925827829L;
	
	private MovieDetailtInfo resultData;
	
	public MovieDetailResultData()
	{
		
	}
	

	public MovieDetailtInfo getResultData() {
		return resultData;
	}

	public void setResultData(MovieDetailtInfo resultData) {
		this.resultData = resultData;
	}
}
