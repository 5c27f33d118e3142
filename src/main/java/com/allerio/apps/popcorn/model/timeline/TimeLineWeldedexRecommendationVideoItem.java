/*
 * Four strings for one recommended video: thumbnail URL, contentNo, vodStatus and uploadType.
 * contentNo is a String here while TimeLineEditData keeps contentNo as an int, so values moved
 * between them need conversion.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineWeldedexRecommendationVideoItem extends BaseVo{

	private String recommendVideoThumbUrl;
	private String contentNo;
	private String vodStatus;	
	private String uploadType;

	public String getRecommendVideoThumbUrl() {
		return recommendVideoThumbUrl;
	}

	public void setRecommendVideoThumbUrl(String recommendVideoThumbUrl) {
		this.recommendVideoThumbUrl = recommendVideoThumbUrl;
	}

	public String getContentNo() {
		return contentNo;
	}

	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}

	public String getVodStatus() {
		return vodStatus;
	}

	public void setVodStatus(String vodStatus) {
		this.vodStatus = vodStatus;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
	

}
