/*
 * Holds a list of TimeLineGroupListItem and a groupCount on top of BaseVo. groupCount is its own
 * field, separate from the list size, and setting one never changes the other.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class TimeLineGroupListResult extends BaseVo{

	private int groupCount;
	ArrayList<TimeLineGroupListItem> groupList;
	public int getGroupCount() {
		return groupCount;
	}
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	public ArrayList<TimeLineGroupListItem> getGroupList() {
		return groupList;
	}
	public void setGroupList(ArrayList<TimeLineGroupListItem> groupList) {
		this.groupList = groupList;
	}
	
	
}
