/*
 * Holds one live-movie listing row as plain fields with getters and setters. The class declares no
 * interface and no superclass, so by itself it is neither Serializable nor Parcelable. Most fields
 * are Strings, but regDt is a Long and sourcePlaytime an Integer. Both are boxed, so an absent
 * value is null and unboxing it throws. Nothing is validated, parsed or derived; URLs, paths,
 * counts and row bounds are kept exactly as set.
 */
package com.allerio.apps.popcorn.model.mov;

public class LiveMovieListItem {

	private String appType; // appType
	private String broadCastNo;  // broadCastNo
	private String grouptype;  // grouptype
	private String m3u8;  // m3u8 영상 URL
	private String movieSeq;  // movieSeq 동영상 SEQ
	private String nickName; // nickName 닉네임
	/**
	 * The 1280x720, 400x300 and 640x480 paths and status1280x720 are separate fields. Setting one
	 * leaves the others as they were, so a reader should handle any of them being null on its own.
	 */
	private String path1280x720; // path1280x720 분할 및 업로드된 경로
	private String path400x300; //    path400x300 대표 썸네일 경로
	private String path640x480;    //    path640x480 분할 경로
	private Long regDt;    //    regDt 등록일시
	/**
	 * rn, rowStrart and rowEnd are row positions kept as Strings. Range arithmetic needs them
	 * parsed first, and the accessors keep the field spelling, for example getRowStrart.
	 */
	private String rn;   //    rn rownum
	private String rowEnd;   //    rowEnd END
	private String rowStrart;  // rowStrart START
	private Integer sourcePlaytime;  // sourcePlaytime 재생시간
	private String startDt;  //    startDt LIVE 시작 시간
	private String status1280x720;   //    status1280x720 분할 여부 및 업로드된 경로 
	private String thumbPath; //    thumbPath 대표 썸네일 이미지 경로
	private String title; // title
	/**
	 * The underscore carries into the accessor names getUser_thumbNail and setUser_thumbNail,
	 * which a name-based mapper must match exactly.
	 */
	private String user_thumbNail; //    user_thumbNail 회원 썸네일
	private String userNo; //    userNo 회원 번호
	private String viewCount; //    viewCount   조회수
	private String vodStatus; //    vodStatus   
	private String widgetSeq; //    widgetSeq 채널(위젯) SEQ
	private String auth;
	private String uploadType;
	
	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getBroadCastNo() {
		return broadCastNo;
	}

	public void setBroadCastNo(String broadCastNo) {
		this.broadCastNo = broadCastNo;
	}

	public String getGrouptype() {
		return grouptype;
	}

	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}

	public String getM3u8() { return m3u8; }

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public String getMovieSeq() {
		return movieSeq;
	}

	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}

	public String  getNickName() { return nickName; }

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPath1280x720() {
		return path1280x720;
	}

	public void setPath1280x720(String path1280x720) {
		this.path1280x720 = path1280x720;
	}

	public String  getPath400x300() { return path400x300; }

	public void setPath400x300(String path400x300) {
		this.path400x300 = path400x300;
	}

	public String  getPath640x480() {
		return path640x480;
	}

	public void setPath640x480(String path640x480) {
		this.path640x480 = path640x480;
	}

	public Long getRegDt() {
		return regDt;
	}

	public void setRegDt(Long regDt) {
		this.regDt = regDt;
	}

	public String  getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getRowEnd() {
		return rowEnd;
	}

	public void setRowEnd(String rowEnd) {
		this.rowEnd = rowEnd;
	}

	public String getRowStrart() {
		return rowStrart;
	}

	public void setRowStrart(String rowStrart) {
		this.rowStrart = rowStrart;
	}

	public Integer getSourcePlaytime() {
		return sourcePlaytime;
	}

	public void setSourcePlaytime(Integer sourcePlaytime) {
		this.sourcePlaytime = sourcePlaytime;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public String getStatus1280x720() {
		return status1280x720;
	}

	public void setStatus1280x720(String status1280x720) {
		this.status1280x720 = status1280x720;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String  getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String  getUser_thumbNail() {
		return user_thumbNail;
	}

	public void setUser_thumbNail(String user_thumbNail) {
		this.user_thumbNail = user_thumbNail;
	}

	public String  getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String  getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}


	public String getVodStatus() {
		return vodStatus;
	}

	public void setVodStatus(String vodStatus) {
		this.vodStatus = vodStatus;
	}

	public String  getWidgetSeq() { return widgetSeq; }

	public void setWidgetSeq(String widgetSeq) {
		this.widgetSeq = widgetSeq;
	}

	/**
	 * The accessors for auth are named getAUTH and setAUTH. java.beans introspection therefore
	 * names the property AUTH, because two leading capitals are kept, rather than auth, and a
	 * name-based mapper must use that key.
	 */
	public String getAUTH() {
		return auth;
	}

	public void setAUTH(String auth) {
		this.auth = auth;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
}
