/*
 * Carries an int result, a vcPositionStatus string and vclist, a list of
 * ConnChatVcsPositionDetailInfo entries, all through plain accessors.
 */
package com.allerio.apps.popcorn.model.message.face;

import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatVcsPositionDetailInfo;

import java.util.List;

public class VcsPositionInfo extends BaseVo {
	
	private static final long serialVersionUID = -3834895979462809645L;
	
	private int result;
	private String vcPositionStatus;
	/**
	 * Null until setVclist is called; the setter keeps the given list itself, so a caller who
	 * later changes that list also changes what this object returns.
	 */
	private List<ConnChatVcsPositionDetailInfo> vclist;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getVcPositionStatus() {
		return vcPositionStatus;
	}
	public void setVcPositionStatus(String vcPositionStatus) {
		this.vcPositionStatus = vcPositionStatus;
	}
	public List<ConnChatVcsPositionDetailInfo> getVclist() {
		return vclist;
	}
	public void setVclist(List<ConnChatVcsPositionDetailInfo> vclist) {
		this.vclist = vclist;
	}
	
}
