/*
 * Adds addrgroupno and addrgroupname to the inherited user-entry fields; RoomCreateIgnoreGroupList
 * holds a list of these entries.
 */
package com.allerio.apps.popcorn.model.message.create;

public class RoomCreateIgnoreGroupUserListInfo extends RoomCreateIgnoreUserListInfo{
	
	private static final long serialVersionUID = 6781256985661200636L;
	
	/**
	 * Reads 0 when it was never set.
	 */
	private int addrgroupno;
	private String addrgroupname;
	public int getAddrgroupno() {
		return addrgroupno;
	}
	public void setAddrgroupno(int addrgroupno) {
		this.addrgroupno = addrgroupno;
	}
	public String getAddrgroupname() {
		return addrgroupname;
	}
	public void setAddrgroupname(String addrgroupname) {
		this.addrgroupname = addrgroupname;
	}

}
