/*
 * Copy-constructs a holder for one StoryDetailResultData; because this is the only constructor,
 * Java supplies no no-argument one.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class StoryDetailInfo extends BaseVo {
	
	static final long serialVersionUID = 2408045011812071477L;
	
	public StoryDetailInfo(final StoryDetailInfo _orig) {
		// A null source leaves resultData null instead of failing.
		if (_orig != null) {				
			resultData = (new StoryDetailResultData(_orig.resultData));				
		}
	}
	
	private StoryDetailResultData resultData;

	public StoryDetailResultData getResultData() {
		return resultData;
	}

	public void setResultData(StoryDetailResultData resultData) {
		this.resultData = resultData;
	}

}
