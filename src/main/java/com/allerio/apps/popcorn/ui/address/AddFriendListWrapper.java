/*
 * Holds a list of friend or group selection entries so the whole list can be passed along as one
 * Serializable object.
 */
package com.allerio.apps.popcorn.ui.address;

import java.io.Serializable;
import java.util.ArrayList;

public class AddFriendListWrapper implements Serializable {
	private static final long serialVersionUID = -6538871561805069861L;
	private ArrayList<AddFriendListSelectInfo> data;
	
	public AddFriendListWrapper(ArrayList<AddFriendListSelectInfo> data)
	{
		this.data = data;
	}
	
	public ArrayList<AddFriendListSelectInfo> getData()
	{
		return this.data;
	}
}
