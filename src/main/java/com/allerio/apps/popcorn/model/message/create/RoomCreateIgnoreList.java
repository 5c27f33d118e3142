/*
 * Top-level holder for a room-creation ignore list: grouplist holds RoomCreateIgnoreGroupList
 * entries and userlist holds plain user entries, and both are null until they are set.
 */
package com.allerio.apps.popcorn.model.message.create;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class RoomCreateIgnoreList extends BaseVo{
	private static final long serialVersionUID = 6946214172789738277L;
	
	private List<RoomCreateIgnoreGroupList> grouplist;
	private List<RoomCreateIgnoreUserListInfo> userlist;
	public List<RoomCreateIgnoreGroupList> getGrouplist() {
		return grouplist;
	}
	/**
	 * Both setters store the given list reference rather than a copy.
	 */
	public void setGrouplist(List<RoomCreateIgnoreGroupList> grouplist) {
		this.grouplist = grouplist;
	}
	public List<RoomCreateIgnoreUserListInfo> getUserlist() {
		return userlist;
	}
	public void setUserlist(List<RoomCreateIgnoreUserListInfo> userlist) {
		this.userlist = userlist;
	}
}
