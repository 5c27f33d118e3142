/*
 * Holds one people-search result: two boolean flags, a numeric user number and four strings, each
 * stored and returned as given through plain accessors, with no validation or derived values. An
 * unset aireUserno reads as 0 and unset strings read as null.
 */
package com.allerio.apps.popcorn.model.findpeople;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FindPeopleResultData extends BaseVo {

	private static final long serialVersionUID = -7381179867106276890L;

	/**
	 * The accessors for this field are isLink() and setLink(), so bean-style tools see a property
	 * named link while field-based tools see isLink; isIlchon splits the same way.
	 */
	private boolean isLink;
	private String cyTid;
	private boolean isIlchon;
	private int aireUserno;
	private String nickname;
	private String thumnail;
	private String username;

	public boolean isLink() {
		return isLink;
	}

	public void setLink(boolean isLink) {
		this.isLink = isLink;
	}

	public String getCyTid() {
		return cyTid;
	}

	public void setCyTid(String cyTid) {
		this.cyTid = cyTid;
	}

	public boolean isIlchon() {
		return isIlchon;
	}

	public void setIlchon(boolean isIlchon) {
		this.isIlchon = isIlchon;
	}

	public int getAireUserno() {
		return aireUserno;
	}

	public void setAireUserno(int aireUserno) {
		this.aireUserno = aireUserno;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getThumnail() {
		return thumnail;
	}

	public void setThumnail(String thumnail) {
		this.thumnail = thumnail;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}
