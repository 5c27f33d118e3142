/*
 * Carries one movie message record: sender and receiver numbers, names, thumbnails and statuses,
 * read and block flags with their dates, and the attached movie's title, description, file details
 * and location. Every value is stored exactly as handed to its setter, with no parsing, defaults
 * or checks, so all fields start null. MovMsgListModel holds a list of these items.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class MovMsgItem extends BaseVo {

	private static final long serialVersionUID = -7062395166117482675L;
	/**
	 * Stored as a String, like the other identifiers and counts here, so numeric values arrive as
	 * text and nothing in this class converts them.
	 */
	private String seqno;
	private String fromUserNo;
	private String toUserNo;
	private String fromStatus;
	private String toStatus;
	/**
	 * Read state held as a free String; this class enforces no set of allowed values.
	 */
	private String readYN;
	private String regDt;
	private String readDt;
	private String movieSeq;
	private String message;
	/**
	 * Separate from fromNickname and toNickname; setting one leaves the others unchanged.
	 */
	private String nickName;
	private String movieTitle;
	private String movieThumbnail;
	private String movieDescription;
	private String movieCategoryName;
	private String fromNickname;
	private String fromThumnail;
	private String toNickname;
	private String toThumnail;
	/**
	 * Like readYN, a String flag with no checked values. blockDt is a separate field and is
	 * neither set nor cleared along with it.
	 */
	private String blockYN;
	private String blockDt;
	/**
	 * MovMsgSearchParam also has this field and starts it non-null, but here it starts null.
	 */
	private String sendMsgNo;
	private String flag;
	/**
	 * Longitude and latitude as text, with no range or format check, so non-numeric values are
	 * stored as given.
	 */
	private String lon;
	private String lat;
	/**
	 * Play time and file size of the source movie, kept as text with no unit fixed by this class.
	 */
	private String sourcePlayTime;
	private String sourceFileSize;
	private String widgetSeq;
	/**
	 * The setters for this field and status640X480 name their parameter with a lower-case x.
	 * Because the names differ in case, the assignment reaches the field without "this".
	 */
	private String status400X300;
	private String status640X480;
	private String hompyId;
	private String recvCnt;
	private String appType;
	private String phonetype;
	/**
	 * An untyped list of Object, so any element type can go in and readers must cast. The getter
	 * returns the stored list itself and the setter keeps the caller's list, so changes through
	 * either reference are shared.
	 */
	private ArrayList<Object> movieList;
	private String accountBadgeUrl;

	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	public String getFromUserNo() {
		return fromUserNo;
	}
	public void setFromUserNo(String fromUserNo) {
		this.fromUserNo = fromUserNo;
	}
	public String getToUserNo() {
		return toUserNo;
	}
	public void setToUserNo(String toUserNo) {
		this.toUserNo = toUserNo;
	}
	public String getFromStatus() {
		return fromStatus;
	}
	public void setFromStatus(String fromStatus) {
		this.fromStatus = fromStatus;
	}
	public String getToStatus() {
		return toStatus;
	}
	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}
	public String getReadYN() {
		return readYN;
	}
	public void setReadYN(String readYN) {
		this.readYN = readYN;
	}
	public String getRegDt() {
		return regDt;
	}
	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}
	public String getReadDt() {
		return readDt;
	}
	public void setReadDt(String readDt) {
		this.readDt = readDt;
	}
	public String getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getMovieTitle() {
		return movieTitle;
	}
	public void setMovieTitle(String movieTitle) {
		this.movieTitle = movieTitle;
	}
	public String getMovieThumbnail() {
		return movieThumbnail;
	}
	public void setMovieThumbnail(String movieThumbnail) {
		this.movieThumbnail = movieThumbnail;
	}
	public String getMovieDescription() {
		return movieDescription;
	}
	public void setMovieDescription(String movieDescription) {
		this.movieDescription = movieDescription;
	}
	public String getMovieCategoryName() {
		return movieCategoryName;
	}
	public void setMovieCategoryName(String movieCategoryName) {
		this.movieCategoryName = movieCategoryName;
	}
	
	public String getFromNickname() {
		return fromNickname;
	}
	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}
	public String getFromThumnail() {
		return fromThumnail;
	}
	public void setFromThumnail(String fromThumnail) {
		this.fromThumnail = fromThumnail;
	}
	public String getToNickname() {
		return toNickname;
	}
	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}
	public String getToThumnail() {
		return toThumnail;
	}
	public void setToThumnail(String toThumnail) {
		this.toThumnail = toThumnail;
	}
	public String getBlockYN() {
		return blockYN;
	}
	public void setBlockYN(String blockYN) {
		this.blockYN = blockYN;
	}
	public String getBlockDt() {
		return blockDt;
	}
	public void setBlockDt(String blockDt) {
		this.blockDt = blockDt;
	}
	public String getSendMsgNo() {
		return sendMsgNo;
	}
	public void setSendMsgNo(String sendMsgNo) {
		this.sendMsgNo = sendMsgNo;
	}
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getSourcePlayTime() {
		return sourcePlayTime;
	}
	public void setSourcePlayTime(String sourcePlayTime) {
		this.sourcePlayTime = sourcePlayTime;
	}
	public String getSourceFileSize() {
		return sourceFileSize;
	}
	public void setSourceFileSize(String sourceFileSize) {
		this.sourceFileSize = sourceFileSize;
	}
	public String getWidgetSeq() {
		return widgetSeq;
	}
	public void setWidgetSeq(String widgetSeq) {
		this.widgetSeq = widgetSeq;
	}
	public String getStatus400X300() {
		return status400X300;
	}
	public void setStatus400X300(String status400x300) {
		status400X300 = status400x300;
	}
	public String getStatus640X480() {
		return status640X480;
	}
	public void setStatus640X480(String status640x480) {
		status640X480 = status640x480;
	}
	public String getHompyId() {
		return hompyId;
	}
	public void setHompyId(String hompyId) {
		this.hompyId = hompyId;
	}
	public String getRecvCnt() {
		return recvCnt;
	}
	public void setRecvCnt(String recvCnt) {
		this.recvCnt = recvCnt;
	}
	
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getPhonetype() {
		return phonetype;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}
	public ArrayList<Object> getMovieList() {
		return movieList;
	}
	public void setMovieList(ArrayList<Object> movieList) {
		this.movieList = movieList;
	}
	public String getAccountBadgeUrl() {
		return accountBadgeUrl;
	}
	public void setAccountBadgeUrl(String accountBadgeUrl) {
		this.accountBadgeUrl = accountBadgeUrl;
	}
}
