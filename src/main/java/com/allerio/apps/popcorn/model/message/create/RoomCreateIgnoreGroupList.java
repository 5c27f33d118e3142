/*
 * Extends the ignore-list user entry with a group list, so one object carries both a user's fields
 * and a list of RoomCreateIgnoreGroupUserListInfo entries.
 */
package com.allerio.apps.popcorn.model.message.create;

import java.util.List;

public class RoomCreateIgnoreGroupList extends RoomCreateIgnoreUserListInfo{
	
	private static final long serialVersionUID = -3670198920447518061L;

	private List<RoomCreateIgnoreGroupUserListInfo> group;

	public List<RoomCreateIgnoreGroupUserListInfo> getGroup() {
		return group;
	}

	/**
	 * The setter keeps the caller's list itself, so later changes to it show through getGroup.
	 */
	public void setGroup(List<RoomCreateIgnoreGroupUserListInfo> group) {
		this.group = group;
	}

}
