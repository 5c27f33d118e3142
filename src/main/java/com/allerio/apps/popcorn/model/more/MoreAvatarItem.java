/*
 * Describes one avatar entry as a serializable bean with plain getters and setters. Most fields
 * start as 0 or an empty string, so their getters return non-null values until a setter is passed
 * null. copyYn and avtType have no initial value and start as null.
 */
package com.allerio.apps.popcorn.model.more;

import java.io.Serializable;

public class MoreAvatarItem implements Serializable {

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 575104424104868182L;

	/**
	 * The number fields are boxed Integers, so a setter can store null, and auto-unboxing that
	 * value in the caller throws NullPointerException.
	 */
	private Integer avtContestSeq = 0;
	private Integer avtNo = 0;
	private String title = "";
	private String thumbNail = "";
	private String newtitle = "";
	private Integer movieSeq = 0;
	private String dTKey = "";
	private String delYn = "";
	private Integer playtime = 0;
	private Integer getInAvatar = 0;
	/**
	 * Defaults to "N", so an item that is never set reads as not the current avatar.
	 */
	private String currAvtYN="N";
	/**
	 * regDt is a Long that defaults to 0L, and no code here converts it to or from a date.
	 */
	private Long regDt = 0L;
	private String nickName= "";
	/**
	 * Defaults to "1", while avtType starts as null, so comparing the two on a fresh item never
	 * matches until avtType is set.
	 */
	private String avtType1= "1"; //기본과 비교하기위한 변수
	/**
	 * Has no initial value, unlike the flags above it, so it reads as null until set.
	 */
	private String copyYn;
	private String avtType; //실사 0, 애니 1, 커스터마이징 2

	public Integer getAvtContestSeq() {
		return avtContestSeq;
	}
	public void setAvtContestSeq(Integer avtContestSeq) {
		this.avtContestSeq = avtContestSeq;
	}
	public Integer getAvtNo() {
		return avtNo;
	}
	public void setAvtNo(Integer avtNo) {
		this.avtNo = avtNo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbNail() {
		return thumbNail;
	}
	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}
	public String getNewtitle() {
		return newtitle;
	}
	public void setNewtitle(String newtitle) {
		this.newtitle = newtitle;
	}
	public Integer getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(Integer movieSeq) {
		this.movieSeq = movieSeq;
	}
	public String getdTKey() {
		return dTKey;
	}
	public void setdTKey(String dTKey) {
		this.dTKey = dTKey;
	}
	public String getDelYn() {
		return delYn;
	}
	public void setDelYn(String delYn) {
		this.delYn = delYn;
	}
	public Integer getPlaytime() {
		return playtime;
	}
	public void setPlaytime(Integer playtime) {
		this.playtime = playtime;
	}
	public Integer getGetInAvatar() {
		return getInAvatar;
	}
	public void setGetInAvatar(Integer getInAvatar) {
		this.getInAvatar = getInAvatar;
	}
	public String getCurrAvtYN() {
		return currAvtYN;
	}
	public void setCurrAvtYN(String currAvtYN) {
		this.currAvtYN = currAvtYN;
	}
	public Long getRegDt() {
		return regDt;
	}
	public void setRegDt(Long regDt) {
		this.regDt = regDt;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getAvtType() {
		return avtType;
	}
	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}
	public String getAvtType1() {
		return avtType1;
	}
	public void setAvtType1(String avtType1) {
		this.avtType1 = avtType1;
	}
	public String getCopyYn() {
		return copyYn;
	}
	public void setCopyYn(String copyYn) {
		this.copyYn = copyYn;
	}


}
