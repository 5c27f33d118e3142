/*
 * Holds a list of TimeLineContentItem in the field airelineContentArray, which the
 * TimeLineContentArray getter and setter read and replace directly.
 */
package com.allerio.apps.popcorn.model.timeline;

import java.util.List;

public class TimeLineContentResultData {
	private List<TimeLineContentItem> airelineContentArray;

	public List<TimeLineContentItem> getTimeLineContentArray() {
		return airelineContentArray;
	}

	public void setTimeLineContentArray(List<TimeLineContentItem> airelineContentArray) {
		this.airelineContentArray = airelineContentArray;
	}
	
	
}
