/*
 * Holds the fields describing one movie entry, such as identifiers, tags, text, file paths per
 * frame size, flags and counts, as a plain bean whose accessors store and return values unchanged.
 * Only userNo and contentNo are ints; the rest are Strings, so numbers, flags and dates arrive as
 * text and are neither parsed nor validated here. The class has no logic, so any rule about these
 * values must be kept by the code that fills it.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovieInfoData extends BaseVo{

	private String movieSeq;
	private String movieNo;
	private String categoryNo;
	/**
	 * As primitives, userNo and contentNo read 0 when never set, so an unset number cannot be told
	 * apart from a real 0, while an unset String field reads null.
	 */
	private int userNo;
	private int contentNo;
	private String widgetSeq;
	private String orderNo;
	private String playListNo;
	private String tagSeqNo;
	private String tagNo;
	private String sourcePlayTime;
	/**
	 * regDt is kept as text in whatever format it is given; nothing here parses it.
	 */
	private String regDt;
	private String accessIP;
	private String isScrap;
	private String fromMovieSeq;
	private String description;
	private String tag ;
	private String movieTitle ;
	private String movieType;
	private String categoryName;
	private String thumbaPath;
	private String sourcePath;
	private String sourceFileSize;
	/**
	 * The five path fields pair by suffix with the five status fields below, one pair per size
	 * from 200X150 up to 1920X1080; nothing in the class ties a path to its status, so keep both
	 * lists in step when adding a size.
	 */
	private String path200X150;
	private String path400X300;
	private String path640X480;
	private String path1280X720;
	private String path1920X1080;
	private String status200X150;
	private String status400X300;
	private String status640X480;
	private String status1280X720;
	private String status1920X1080;
	private String nickname;
	private String appType;
	private String status;
	/**
	 * The YN flags and isPublic are plain Strings; any value is stored, and nothing limits them to
	 * a yes/no pair.
	 */
	private String blockYN;
	private String adultYN;
	private String copyYN;
	private String isPublic;
	/**
	 * pvCount, pollScore and the other counts are text, so sorting or summing them needs parsing
	 * first; as strings, "10" sorts before "9".
	 */
	private String pvCount;
	private String pollScore;
	/**
	 * The field and its accessors use three m's, so anything matching by bean property name must
	 * use commmentCount.
	 */
	private String commmentCount   ;
	private String voterCount ;
	private String totCnt;
	private String feelstatusname;
	private String emoticonname;
	private String avtno;
	private String campaintype ;
	
	
	
	
	/**
	 * Identifiers such as movieSeq, movieNo and categoryNo are Strings, so comparisons need equals
	 * rather than ==, and "01" and "1" count as different values.
	 */
	public String getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}
	public String getMovieNo() {
		return movieNo;
	}
	public void setMovieNo(String movieNo) {
		this.movieNo = movieNo;
	}
	public String getCategoryNo() {
		return categoryNo;
	}
	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}
	public int getUserNo() {
		return userNo;
	}
	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}
	public int getContentNo() {
		return contentNo;
	}
	/**
	 * Takes an int, so a String contentNo from SearchParamData or CountInfoData must be converted
	 * before it is passed here.
	 */
	public void setContentNo(int contentNo) {
		this.contentNo = contentNo;
	}
	public String getWidgetSeq() {
		return widgetSeq;
	}
	public void setWidgetSeq(String widgetSeq) {
		this.widgetSeq = widgetSeq;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPlayListNo() {
		return playListNo;
	}
	public void setPlayListNo(String playListNo) {
		this.playListNo = playListNo;
	}
	public String getTagSeqNo() {
		return tagSeqNo;
	}
	public void setTagSeqNo(String tagSeqNo) {
		this.tagSeqNo = tagSeqNo;
	}
	public String getTagNo() {
		return tagNo;
	}
	public void setTagNo(String tagNo) {
		this.tagNo = tagNo;
	}
	public String getSourcePlayTime() {
		return sourcePlayTime;
	}
	public void setSourcePlayTime(String sourcePlayTime) {
		this.sourcePlayTime = sourcePlayTime;
	}
	public String getRegDt() {
		return regDt;
	}
	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}
	public String getAccessIP() {
		return accessIP;
	}
	public void setAccessIP(String accessIP) {
		this.accessIP = accessIP;
	}
	public String getIsScrap() {
		return isScrap;
	}
	public void setIsScrap(String isScrap) {
		this.isScrap = isScrap;
	}
	public String getFromMovieSeq() {
		return fromMovieSeq;
	}
	public void setFromMovieSeq(String fromMovieSeq) {
		this.fromMovieSeq = fromMovieSeq;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getMovieTitle() {
		return movieTitle;
	}
	public void setMovieTitle(String movieTitle) {
		this.movieTitle = movieTitle;
	}
	public String getMovieType() {
		return movieType;
	}
	public void setMovieType(String movieType) {
		this.movieType = movieType;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getThumbaPath() {
		return thumbaPath;
	}
	public void setThumbaPath(String thumbaPath) {
		this.thumbaPath = thumbaPath;
	}
	public String getSourcePath() {
		return sourcePath;
	}
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	public String getSourceFileSize() {
		return sourceFileSize;
	}
	public void setSourceFileSize(String sourceFileSize) {
		this.sourceFileSize = sourceFileSize;
	}
	public String getPath200X150() {
		return path200X150;
	}
	/**
	 * The parameter differs from the field only in its lowercase x, and Java names are
	 * case-sensitive, so the bare assignment sets the field without needing this.
	 */
	public void setPath200X150(String path200x150) {
		path200X150 = path200x150;
	}
	public String getPath400X300() {
		return path400X300;
	}
	public void setPath400X300(String path400x300) {
		path400X300 = path400x300;
	}
	public String getPath640X480() {
		return path640X480;
	}
	public void setPath640X480(String path640x480) {
		path640X480 = path640x480;
	}
	public String getPath1280X720() {
		return path1280X720;
	}
	public void setPath1280X720(String path1280x720) {
		path1280X720 = path1280x720;
	}
	public String getPath1920X1080() {
		return path1920X1080;
	}
	public void setPath1920X1080(String path1920x1080) {
		path1920X1080 = path1920x1080;
	}
	public String getStatus200X150() {
		return status200X150;
	}
	/**
	 * Same case-only naming as the path setters: status200x150 is the parameter and status200X150
	 * is the field.
	 */
	public void setStatus200X150(String status200x150) {
		status200X150 = status200x150;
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
	public String getStatus1280X720() {
		return status1280X720;
	}
	public void setStatus1280X720(String status1280x720) {
		status1280X720 = status1280x720;
	}
	public String getStatus1920X1080() {
		return status1920X1080;
	}
	public void setStatus1920X1080(String status1920x1080) {
		status1920X1080 = status1920x1080;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBlockYN() {
		return blockYN;
	}
	public void setBlockYN(String blockYN) {
		this.blockYN = blockYN;
	}
	public String getAdultYN() {
		return adultYN;
	}
	public void setAdultYN(String adultYN) {
		this.adultYN = adultYN;
	}
	public String getCopyYN() {
		return copyYN;
	}
	public void setCopyYN(String copyYN) {
		this.copyYN = copyYN;
	}
	public String getIsPublic() {
		return isPublic;
	}
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
	public String getPvCount() {
		return pvCount;
	}
	public void setPvCount(String pvCount) {
		this.pvCount = pvCount;
	}
	public String getPollScore() {
		return pollScore;
	}
	public void setPollScore(String pollScore) {
		this.pollScore = pollScore;
	}
	public String getCommmentCount() {
		return commmentCount;
	}
	public void setCommmentCount(String commmentCount) {
		this.commmentCount = commmentCount;
	}
	public String getVoterCount() {
		return voterCount;
	}
	public void setVoterCount(String voterCount) {
		this.voterCount = voterCount;
	}
	public String getTotCnt() {
		return totCnt;
	}
	public void setTotCnt(String totCnt) {
		this.totCnt = totCnt;
	}
	public String getFeelstatusname() {
		return feelstatusname;
	}
	public void setFeelstatusname(String feelstatusname) {
		this.feelstatusname = feelstatusname;
	}
	public String getEmoticonname() {
		return emoticonname;
	}
	public void setEmoticonname(String emoticonname) {
		this.emoticonname = emoticonname;
	}
	public String getAvtno() {
		return avtno;
	}
	public void setAvtno(String avtno) {
		this.avtno = avtno;
	}
	public String getCampaintype() {
		return campaintype;
	}
	public void setCampaintype(String campaintype) {
		this.campaintype = campaintype;
	}
	
	
	
}
