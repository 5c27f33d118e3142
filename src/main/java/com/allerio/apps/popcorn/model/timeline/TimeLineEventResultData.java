/*
 * Holds a package-visible list of TimeLineEventItem. Its getter and setter share the caller's list
 * reference.
 */
package com.allerio.apps.popcorn.model.timeline;

import java.util.List;

public class TimeLineEventResultData {
	List<TimeLineEventItem> eventList;

	public List<TimeLineEventItem> getEventList() {
		return eventList;
	}

	public void setEventList(List<TimeLineEventItem> eventList) {
		this.eventList = eventList;
	}

}
