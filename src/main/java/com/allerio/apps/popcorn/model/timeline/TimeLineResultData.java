/*
 * Holds a list of TimeLineContentItem entries; the list reference is stored and returned as is, so
 * callers share it and it stays null until set.
 */
package com.allerio.apps.popcorn.model.timeline;

import java.util.List;

public class TimeLineResultData{

	private List<TimeLineContentItem> timeLineContentArray;
	
	public TimeLineResultData() {
	}

	public List<TimeLineContentItem> getTimeLineContentArray() {
		return timeLineContentArray;
	}

	public void setTimeLineContentArray(List<TimeLineContentItem> timeLineContentArray) {
		this.timeLineContentArray = timeLineContentArray;
	}

}
