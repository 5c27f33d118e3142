/*
 * Holds the descriptive record of one avatar, with every value kept as a String through paired
 * accessors and no parsing, checks or derived state. Numbers, flags and paths therefore leave
 * exactly as they were set, and any unset field reads as null.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyAvatarInfoItem extends BaseVo{

	/**
	 * Explicit Java serialization id; keeping it fixed lets stored or transmitted instances stay
	 * readable while the fields remain compatible, and changing it makes older serialized forms
	 * fail to load.
	 */
	private static final long serialVersionUID = -4803825284979207829L;
	
	/**
	 * The number-like ids are Strings, so equality is textual: "07" and "7" differ, and callers
	 * must parse them before doing arithmetic or numeric ordering.
	 */
	private String avtNo;
	private String userNo;
	private String accessIP;
	private String avtType;
	private String categoryName;
	private String categoryNo;
	/**
	 * These two flags are kept as Strings rather than booleans; any value, including null, is
	 * stored unchanged, so callers comparing them must match the exact text.
	 */
	private String copyYn;
	private String currAvtYN;
	private String emoticonName;
	/**
	 * The accessor names follow this spelling, getFilenName and setFilenName, so renaming the
	 * field without the accessors, or the reverse, changes what callers and bean-style tools see.
	 */
	private String filenName;
	private String movieNo;
	private String movieSeq;
	/**
	 * Two size variants each get a path and a status, set independently; nothing here keeps a path
	 * and its matching status in step, so callers must set both when either changes.
	 */
	private String path400x300;
	private String path640x480;
	private String status400x300;
	private String status640x480;
	private String tag;
	private String thumbaPath;
	private String title;
	private String type;
	
	public String getAvtNo() {
		return avtNo;
	}
	public void setAvtNo(String avtNo) {
		this.avtNo = avtNo;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getAccessIP() {
		return accessIP;
	}
	public void setAccessIP(String accessIP) {
		this.accessIP = accessIP;
	}
	public String getAvtType() {
		return avtType;
	}
	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryNo() {
		return categoryNo;
	}
	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}
	public String getCopyYn() {
		return copyYn;
	}
	public void setCopyYn(String copyYn) {
		this.copyYn = copyYn;
	}
	public String getCurrAvtYN() {
		return currAvtYN;
	}
	public void setCurrAvtYN(String currAvtYN) {
		this.currAvtYN = currAvtYN;
	}
	public String getEmoticonName() {
		return emoticonName;
	}
	public void setEmoticonName(String emoticonName) {
		this.emoticonName = emoticonName;
	}
	public String getFilenName() {
		return filenName;
	}
	public void setFilenName(String filenName) {
		this.filenName = filenName;
	}
	public String getMovieNo() {
		return movieNo;
	}
	public void setMovieNo(String movieNo) {
		this.movieNo = movieNo;
	}
	public String getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}
	public String getPath400x300() {
		return path400x300;
	}
	public void setPath400x300(String path400x300) {
		this.path400x300 = path400x300;
	}
	public String getPath640x480() {
		return path640x480;
	}
	public void setPath640x480(String path640x480) {
		this.path640x480 = path640x480;
	}
	public String getStatus400x300() {
		return status400x300;
	}
	public void setStatus400x300(String status400x300) {
		this.status400x300 = status400x300;
	}
	public String getStatus640x480() {
		return status640x480;
	}
	public void setStatus640x480(String status640x480) {
		this.status640x480 = status640x480;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getThumbaPath() {
		return thumbaPath;
	}
	public void setThumbaPath(String thumbaPath) {
		this.thumbaPath = thumbaPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
}
