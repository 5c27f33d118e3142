package com.allerio.apps.popcorn.ui.address;

import java.io.Serializable;

/**
 * 
 * 그룹/ 친구 카운트의 list item 정보를 저장하는 vo
 * 
 */
public class AddFriendListSelectInfo implements Serializable {
	private static final long serialVersionUID = -7555984948761593007L;
	/**
	 * mIsGroup marks a group row; mGroupCount is kept as text, not as a number.
	 */
	public boolean mIsGroup;
	public String mNo;
	public String mNickName;
	public String mThumnail;
	public String mGroupCount;
}
