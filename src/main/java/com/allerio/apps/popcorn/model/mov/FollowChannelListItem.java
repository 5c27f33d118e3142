/*
 * Holds one row of a followed-channel listing as a flat set of String fields, each with a plain
 * getter and setter pair. Nothing is computed or checked. Every value, including counts, play
 * times and Y/N-style flags, is stored exactly as set, and an unset field stays null. The follow
 * relation is carried by paired from/to fields for user, widget and channel name. Channel, movie
 * and search attributes share the same instance. The class extends BaseVo and declares its own
 * serialVersionUID.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FollowChannelListItem extends BaseVo {

	/**
	 * Java serialization compares this id when it reads an instance back. Changing it makes
	 * instances written earlier fail to load. Adding or removing a field while keeping the id is
	 * tolerated by the default mechanism.
	 */
	private static final long serialVersionUID = -4135484744529719478L;
	private String categoryNo; // categoryNo
	/**
	 * channelSeq is separate from channelNo, widgetNo and toWidgetSeq below. No setter copies one
	 * into another, so a producer must fill whichever field the consumer actually reads.
	 */
	private String channelSeq;  // 채널(위젯) SEQ
	private String userNo;  // 회원번호
	private String tagSeqNo; // 태그시퀀스
	private String tagNo; // tagNo
	private String widgetNo; // widgetNo
	private String originWidgetSeq;	// 원본 위젯시퀀스 번호
	private String playListNo;
	private String status;	// status
	/**
	 * followSeq identifies the follow record itself, while the fromUserNo/fromWidgetSeq and
	 * toUserNo/toWidgetSeq pairs name its two ends. The direction depends only on which setters
	 * are used, so swapping from and to values reverses the relation.
	 */
	private String followSeq;	// 팔로우 시퀀스 번호
	private String fromUserNo;	// 팔로우 시킨 회원 번호
	private String fromWidgetSeq;
	private String toUserNo;
	private String toWidgetSeq;	//  팔로우 된 채널 번호
	/**
	 * The follower total is kept as text. Any arithmetic or sorting needs a parse first, and that
	 * parse must cope with null or non-numeric input, because nothing here guarantees a number.
	 */
	private String totalFollower;
	private String userThumbnail;
	private String nickname;
	private String channelThumbnail;
	/**
	 * These names mirror the from/to identifier pairs, but nothing ties a name to its matching
	 * seq. Updating toWidgetSeq leaves toChannelName as it was.
	 */
	private String fromChannelName;
	private String toChannelName;
	/**
	 * Flags in this class are strings rather than booleans, and no allowed value set is enforced.
	 * Code reading them should treat null as a possible value rather than assuming "Y" or "N".
	 */
	private String enableYN;
	private String blockYN;
	private String widgetTag;
	private String description;
	/**
	 * tags and widgetTag are both single strings. No splitting or joining is done here, so any
	 * list form is whatever the producer put into the string.
	 */
	private String tags;

	private String categoryName;  // categoryName
	private String passWord;  // passWord
	/**
	 * The search fields sit beside the row data in the same instance and are independent of it.
	 * Nothing here clears or derives them, so values from an earlier use stay until overwritten.
	 */
	private String searchKey;  // searchKey
	private String searchKeyword;   // searchKeyword
	private String searchType;   // searchType
	/**
	 * Registration and update times are plain strings. No date format is parsed or checked, so
	 * comparisons between them are textual unless the caller parses them.
	 */
	private String regDt;   // regDt
	private String updDt;  // updDt
	/**
	 * Each of these YN fields is independent. For example, setting privateYN changes neither
	 * secretYN nor openYN, and adultYN is distinct from channelAdultYN further down.
	 */
	private String defaultYN;  // defaultYN
	private String privateYN;  // privateYN
	private String copyYN;  // copyYN
	private String subscribeYN;  // subscribeYN
	private String openYN;  // openYN
	private String adultYN;  // adultYN
	private String secretYN;  // secretYN
	private String forwardYN;  // forwardYN

	/**
	 * liveYN and liveId are stored independently. Readers should check each one rather than infer
	 * one from the other.
	 */
	private String liveYN; // liveYN
	private String liveId; // liveId

	/**
	 * Totals, play time and poll score are all text. Any unit or numeric format is whatever the
	 * producer supplied.
	 */
	private String totalMovieCount; // totalMovieCount
	private String totalPlayTime; // totalPlayTime
	private String totalCopyCount; // totalCopyCount
	private String widgetName; // widgetName
	private String channelPollScore; //channelPollScore
	/**
	 * The movie fields describe one movie attached to the row. Its title and thumbnail are
	 * distinct from userThumbnail and channelThumbnail above, and setting one never fills the
	 * other.
	 */
	private String movieSeq; // movieSeq
	private String title;
	private String thumbnail;
	private String channelNo;
	/**
	 * channelAdultYN is a separate field from adultYN. The two can disagree, and no code here
	 * reconciles them.
	 */
	private String channelAdultYN;

	private String avtNo; // AVT번호

	/**
	 * The field name is all lower case, so its accessors are getAvteventseq and setAvteventseq. A
	 * name-based mapper must use exactly that key.
	 */
	private String avteventseq; // AVT이벤트번호

	/**
	 * Every accessor in this class returns or replaces its field directly. There is no copying,
	 * trimming, validation or null handling, so a null passed to a setter comes back as null.
	 */
	public String getChannelSeq() {
		return channelSeq;
	}


	public void setChannelSeq(String channelSeq) {
		this.channelSeq = channelSeq;
	}


	public String getUserNo() {
		return userNo;
	}


	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}


	public String getCategoryNo() {
		return categoryNo;
	}


	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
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


	public String getWidgetNo() {
		return widgetNo;
	}


	public void setWidgetNo(String widgetNo) {
		this.widgetNo = widgetNo;
	}


	public String getOriginWidgetSeq() {
		return originWidgetSeq;
	}


	public void setOriginWidgetSeq(String originWidgetSeq) {
		this.originWidgetSeq = originWidgetSeq;
	}


	public String getPlayListNo() {
		return playListNo;
	}


	public void setPlayListNo(String playListNo) {
		this.playListNo = playListNo;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getFollowSeq() {
		return followSeq;
	}


	public void setFollowSeq(String followSeq) {
		this.followSeq = followSeq;
	}


	public String getFromUserNo() {
		return fromUserNo;
	}


	public void setFromUserNo(String fromUserNo) {
		this.fromUserNo = fromUserNo;
	}


	public String getFromWidgetSeq() {
		return fromWidgetSeq;
	}


	public void setFromWidgetSeq(String fromWidgetSeq) {
		this.fromWidgetSeq = fromWidgetSeq;
	}


	public String getToUserNo() {
		return toUserNo;
	}


	public void setToUserNo(String toUserNo) {
		this.toUserNo = toUserNo;
	}


	public String getToWidgetSeq() {
		return toWidgetSeq;
	}


	public void setToWidgetSeq(String toWidgetSeq) {
		this.toWidgetSeq = toWidgetSeq;
	}


	public String getTotalFollower() {
		return totalFollower;
	}


	public void setTotalFollower(String totalFollower) {
		this.totalFollower = totalFollower;
	}


	public String getUserThumbnail() {
		return userThumbnail;
	}


	public void setUserThumbnail(String userThumbnail) {
		this.userThumbnail = userThumbnail;
	}


	public String getNickname() {
		return nickname;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public String getChannelThumbnail() {
		return channelThumbnail;
	}


	public void setChannelThumbnail(String channelThumbnail) {
		this.channelThumbnail = channelThumbnail;
	}


	public String getFromChannelName() {
		return fromChannelName;
	}


	public void setFromChannelName(String fromChannelName) {
		this.fromChannelName = fromChannelName;
	}


	public String getToChannelName() {
		return toChannelName;
	}


	public void setToChannelName(String toChannelName) {
		this.toChannelName = toChannelName;
	}


	public String getEnableYN() {
		return enableYN;
	}


	public void setEnableYN(String enableYN) {
		this.enableYN = enableYN;
	}


	public String getBlockYN() {
		return blockYN;
	}


	public void setBlockYN(String blockYN) {
		this.blockYN = blockYN;
	}


	public String getWidgetTag() {
		return widgetTag;
	}


	public void setWidgetTag(String widgetTag) {
		this.widgetTag = widgetTag;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getTags() {
		return tags;
	}


	public void setTags(String tags) {
		this.tags = tags;
	}




	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * Bean-style introspection derives the property name passWord from this pair, matching the
	 * field spelling rather than an all-lower-case form.
	 */
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getRegDt() { return regDt; }

	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}

	public String getUpdDt() { return updDt; }

	public void setUpdDt(String updDt) {
		this.updDt = updDt;
	}

	public String getDefaultYN() {
		return defaultYN;
	}

	public void setDefaultYN(String defaultYN) {
		this.defaultYN = defaultYN;
	}

	public String getPrivateYN() {
		return privateYN;
	}

	public void setPrivateYN(String privateYN) {
		this.privateYN = privateYN;
	}

	public String getCopyYN() {
		return copyYN;
	}

	public void setCopyYN(String copyYN) {
		this.copyYN = copyYN;
	}

	public String getSubscribeYN() {
		return subscribeYN;
	}

	public void setSubscribeYN(String subscribeYN) {
		this.subscribeYN = subscribeYN;
	}

	public String getOpenYN() {
		return openYN;
	}

	public void setOpenYN(String openYN) {
		this.openYN = openYN;
	}

	public String getAdultYN() {
		return adultYN;
	}

	public void setAdultYN(String adultYN) {
		this.adultYN = adultYN;
	}

	public String getSecretYN() {
		return secretYN;
	}

	public void setSecretYN(String secretYN) {
		this.secretYN = secretYN;
	}

	public String getForwardYN() {
		return forwardYN;
	}

	public void setForwardYN(String forwardYN) {
		this.forwardYN = forwardYN;
	}

	public String getLiveYN() { return liveYN; }

	public void setLiveYN(String liveYN) { this.liveYN = liveYN; }

	public String getLiveId() { return liveId; }

	public void setLiveId(String liveId) { this.liveId = liveId; }

	public String getTotalMovieCount() {
		return totalMovieCount;
	}

	public void setTotalMovieCount(String totalMovieCount) {
		this.totalMovieCount = totalMovieCount;
	}

	public String getTotalPlayTime() {
		return totalPlayTime;
	}

	public void setTotalPlayTime(String totalPlayTime) {
		this.totalPlayTime = totalPlayTime;
	}

	public String getTotalCopyCount() {
		return totalCopyCount;
	}

	public void setTotalCopyCount(String totalCopyCount) {
		this.totalCopyCount = totalCopyCount;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public String getChannelPollScore() {
		return channelPollScore;
	}

	public void setChannelPollScore(String channelPollScore) {
		this.channelPollScore = channelPollScore;
	}

	public String getMovieSeq() {
		return movieSeq;
	}

	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public String getChannelAdultYN() {
		return channelAdultYN;
	}

	public void setChannelAdultYN(String channelAdultYN) {
		this.channelAdultYN = channelAdultYN;
	}

	public String getAvtNo() {
		return avtNo;
	}

	public void setAvtNo(String avtNo) {
		this.avtNo = avtNo;
	}

	public String getAvteventseq() {
		return avteventseq;
	}

	public void setAvteventseq(String avteventseq) {
		this.avteventseq = avteventseq;
	}
}
