/*
 * Carries one RegistrationResultData in resultData alongside BaseVo. The inner class keeps two
 * strings, contentNo and thumbnailUrl, each with a plain getter and setter.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class Registration extends BaseVo{ 
	private static final long serialVersionUID = -7511788325655683204L;

	RegistrationResultData resultData;

	public RegistrationResultData getResultData() {
		return resultData;
	}

	public void setResultData(RegistrationResultData resultData) {
		this.resultData = resultData;
	}
	
	/**
	 * This is a non-static inner class, so code outside Registration needs an existing
	 * Registration instance to create one, as in outer.new RegistrationResultData().
	 */
	public class RegistrationResultData{
		String contentNo;
		String thumbnailUrl;
		public String getContentNo() {
			return contentNo;
		}
		public void setContentNo(String contentNo) {
			this.contentNo = contentNo;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		
	}
	
}
