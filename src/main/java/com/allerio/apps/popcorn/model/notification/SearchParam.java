/*
 * Bundles four String parameters, readCount, searchDate, deviceTypeCode and textSize, and stores
 * and returns each as given.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class SearchParam extends BaseVo {
    private static final long serialVersionUID = -6309382251101662300L;
	
    /**
     * Held as text even though it names a count, so callers must parse it and handle null, which
     * every field holds until set.
     */
    private String readCount;
    private String searchDate;
    private String deviceTypeCode;
    private String textSize;
    
	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public void setDeviceTypeCode(String deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}

	public String getTextSize() {
		return textSize;
	}

	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}
}
