/*
 * Base user entry for the room-creation ignore lists, holding userno, a thumbnail, a nickname and
 * two String fields with upper-case names; both group classes extend it.
 */
package com.allerio.apps.popcorn.model.message.create;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class RoomCreateIgnoreUserListInfo extends BaseVo{
	private static final long serialVersionUID = 2325901253712236591L;
	
	private int userno;
	private String userthumbnail;
	private String nickname;
	/**
	 * The accessors keep the upper-case spelling, and because the first two letters are capitals,
	 * bean introspection leaves the property names PURE_INVITE and NON_INTE_USER unchanged;
	 * renaming the accessors changes those keys.
	 */
	private String PURE_INVITE;
	private String NON_INTE_USER;
	
	public int getUserno() {
		return userno;
	}
	public void setUserno(int userno) {
		this.userno = userno;
	}
	public String getUserthumbnail() {
		return userthumbnail;
	}
	public void setUserthumbnail(String userthumbnail) {
		this.userthumbnail = userthumbnail;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPURE_INVITE() {
		return PURE_INVITE;
	}
	public void setPURE_INVITE(String pureInvite) {
		PURE_INVITE = pureInvite;
	}
	public String getNON_INTE_USER() {
		return NON_INTE_USER;
	}
	public void setNON_INTE_USER(String nONINTEUSER) {
		NON_INTE_USER = nONINTEUSER;
	}
}
