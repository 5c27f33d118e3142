/*
 * Four strings describing one recommended celeb entry: thumbnail URL, nickname, celebTid and
 * celebHomeId. Only the default constructor exists, so every field starts null and gets a value
 * only through its setter.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineWeldedexRecommendationCelebItem extends BaseVo{

	private String celebProfileThumbUrl;
	private String celebNickName;
	private String celebTid;
	private String celebHomeId;

	public String getCelebProfileThumbUrl() {
		return celebProfileThumbUrl;
	}

	public void setCelebProfileThumbUrl(String celebProfileThumbUrl) {
		this.celebProfileThumbUrl = celebProfileThumbUrl;
	}

	public String getCelebNickName() {
		return celebNickName;
	}

	public void setCelebNickName(String celebNickName) {
		this.celebNickName = celebNickName;
	}

	public String getCelebTid() {
		return celebTid;
	}

	public void setCelebTid(String celebTid) {
		this.celebTid = celebTid;
	}

	public String getCelebHomeId() {
		return celebHomeId;
	}

	public void setCelebHomeId(String celebHomeId) {
		this.celebHomeId = celebHomeId;
	}
	
	
	


}
