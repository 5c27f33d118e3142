/*
 * Carries one folder record as a mutable bean whose private fields are reached only through getter
 * and setter pairs that return or store the value unchanged, with no validation, conversion or
 * defaults, so every field stays null until a setter runs. Apart from movieList, which holds a
 * FolderMovDataType, every field is a String, including counts, timestamps and the flags ending in
 * YN. FolderMovData keeps a list of these objects next to its own separate count.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FolderData extends BaseVo{

	/**
	 * Fixed so that serialized forms stay readable after fields are added or reordered; this
	 * matters only if BaseVo makes the class serializable, and it should be left unchanged unless
	 * an incompatible change to the stored form is intended.
	 */
	private static final long serialVersionUID = 7302852027767480057L;
	/**
	 * Identifiers such as this one, userNo and categoryNo are kept as text, so leading zeros
	 * survive, nothing checks that they are numeric, and comparisons must use equals rather than
	 * ==.
	 */
	private String channelSeq;
	private String userNo;
	private String categoryNo;
	private String tagSeqNo;
	private String tagNo;
	private String widgetNo;
	private String originWidgetSeq;
	private String playListNo;
	private String status;
	/**
	 * fromUserNo, fromWidgetSeq and fromChannelName, and their to counterparts, are set one by
	 * one; nothing here ties a from value to its matching to value or requires both ends to be
	 * filled.
	 */
	private String followSeq;
	private String fromUserNo;
	private String fromWidgetSeq;
	private String toUserNo;
	private String toWidgetSeq;
	
	/**
	 * Counts such as this one, totalMovieCount and totalCopyCount are strings, so they compare as
	 * text: "9" sorts after "10", and any arithmetic needs Integer.parseInt first, which throws on
	 * null or blank input.
	 */
	private String totalFollower;
	private String userThumbnail;
	private String channelThumbnail;
	private String nickname;
	private String widgetName;
	private String categoryName;
	/**
	 * Both timestamps are strings here, while FolderMovItemType stores REGDT as a Long, so copying
	 * a date between the two classes needs an explicit conversion in one direction or the other.
	 */
	private String regDt;
	private String updDt;
	
	
	private String fromChannelName;
	private String toChannelName;
	/**
	 * Each flag ending in YN is a plain String with no fixed set of values enforced; compare it by
	 * calling equals on the constant rather than on the field, so an unset flag gives false
	 * instead of a NullPointerException.
	 */
	private String enableYN;
	private String blockYN;
	
	private String description;
	private String widgetTag;
	
	/**
	 * These flags are all independent of one another; setting privateYN, for example, does not
	 * change openYN or secretYN, so callers must keep related flags consistent themselves.
	 */
	private String defaultYN;
	private String privateYN;
	private String copyYN;
	private String subscribeYN;
	private String openYN;
	private String adultYN;
	private String secretYN;
	private String forwardYN;
	private String liveYN;
	private String channelPollScore;
	
	/**
	 * The search fields are only carried here; no method of this class reads them or filters
	 * anything, so their meaning depends entirely on the code that fills and consumes them.
	 */
	private String searchType;
	private String searchKey;
	private String searchKeyword;
	
	private String title;
	private String thumbnail;
	private String channelNo;
	/**
	 * Kept apart from adultYN, which is declared above, and each has its own accessors, so a
	 * caller may set one without the other and must read the one it actually means.
	 */
	private String channelAdultYN;
	
	private String avtNo;
	private String avteventseq;
	private String liveId;
	
	/**
	 * Declared away from the other channel fields, but its accessors sit with fromChannelName and
	 * toChannelName; it is a separate value and is not derived from either of them.
	 */
	private String channelName;
	
	private String totalMovieCount;
	private String totalPlayTime;
	private String totalCopyCount;
	/**
	 * By java.beans naming the accessors getPassWord and setPassWord expose the property passWord
	 * with a capital W, so any mapping that looks up the key password in lower case will not reach
	 * this field.
	 */
	private String passWord;
	private String tags;
	private String movieSeq;
	/**
	 * A single FolderMovDataType object, not a collection, despite its name; getMovieList returns
	 * the same object that is stored here, so changes made through the returned object also change
	 * this FolderData.
	 */
	private FolderMovDataType movieList;

	
	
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

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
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

	public String getRegDt() {
		return regDt;
	}

	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}

	public String getUpdDt() {
		return updDt;
	}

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

	public String getLiveYN() {
		return liveYN;
	}

	public void setLiveYN(String liveYN) {
		this.liveYN = liveYN;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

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

	/**
	 * The accessor names keep the lower-case tail of the field name, so bean introspection reports
	 * the property as avteventseq rather than avtEventSeq.
	 */
	public String getAvteventseq() {
		return avteventseq;
	}

	public void setAvteventseq(String avteventseq) {
		this.avteventseq = avteventseq;
	}

	public FolderMovDataType getMovieList() {
		return movieList;
	}

	public void setMovieList(FolderMovDataType movieList) {
		this.movieList = movieList;
	}

}
