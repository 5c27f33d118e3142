/*
 * Plain string holder for timeline query parameters. No field is validated or converted, so
 * numeric values travel as text and any parsing is left to the code that reads them.
 */
package com.allerio.apps.popcorn.model.timeline;

public class TimeLineSearchParamData{
	private String userNo;
	/**
	 * Two separate user numbers are kept; this class does not relate or compare them.
	 */
	private String timeLineUserNo;
	private String viewType;
	private String pageGubun;
	/**
	 * A String with no range or numeric check here, and null until set.
	 */
	private String contentCount;
	private String baseString;
	private String deviceTypeCode;

	
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getTimeLineUserNo() {
		return timeLineUserNo;
	}
	public void setTimeLineUserNo(String timeLineUserNo) {
		this.timeLineUserNo = timeLineUserNo;
	}
	public String getViewType() {
		return viewType;
	}
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	public String getPageGubun() {
		return pageGubun;
	}
	public void setPageGubun(String pageGubun) {
		this.pageGubun = pageGubun;
	}
	public String getContentCount() {
		return contentCount;
	}
	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}
	public String getBaseString() {
		return baseString;
	}
	public void setBaseString(String baseString) {
		this.baseString = baseString;
	}

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public void setDeviceTypeCode(String deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}
}
