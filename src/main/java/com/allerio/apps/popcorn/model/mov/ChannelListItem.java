/*
 * A flat value object of 55 string fields describing a channel list entry, with getter and setter
 * pairs and Android Parcelable support so an instance can be passed between components through a
 * Parcel. writeToParcel flattens the fields one after another as strings. The Parcel constructor,
 * reached through CREATOR, reads them back in exactly the same sequence. No field is validated or
 * converted: counts, dates and the fields whose names end in YN all travel as raw text, and any of
 * them may be null. The accessors only copy references, so the write and read pair is the one
 * place where all the fields must stay consistent.
 */
package com.allerio.apps.popcorn.model.mov;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Extends BaseVo, but writeToParcel and the Parcel constructor touch only the fields declared
 * here, so any state BaseVo holds is not carried across a Parcel round trip.
 */
public class ChannelListItem extends BaseVo implements Parcelable {
	
	private static final long serialVersionUID = 1763474818520022584L;
	/**
	 * Every field is a String whatever it names; this declaration order is also the order used by
	 * writeToParcel and the Parcel constructor, so a new field has to be added at the same
	 * position in all three places.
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
	private String followSeq;
	private String fromUserNo;
	private String fromWidgetSeq;
	private String toUserNo;
	private String toWidgetSeq;
	private String totalFollower;
	private String userThumbnail;
	private String nickname;
	private String channelThumbnail;
	private String channelName;
	private String fromChannelName;
	private String toChannelName;
	/**
	 * Fields ending in YN are flags kept as text; nothing in this class turns them into booleans,
	 * so callers compare the string values themselves.
	 */
	private String enableYN;
	private String blockYN;
	private String widgetTag;
	private String description;
	private String tags;
	private String categoryName;
	private String passWord;
	private String searchKey;
	private String searchKeyword;
	private String searchType;
	/**
	 * Timestamps such as regDt and updDt are kept as unparsed strings, and no format is checked or
	 * enforced here.
	 */
	private String regDt;
	private String updDt;
	private String defaultYN;
	private String privateYN;
	private String copyYN;
	private String subscribeYN;
	private String openYN;
	private String adultYN;
	private String secretYN;
	private String forwardYN;
	private String liveYN;
	private String liveId;
	/**
	 * Counts and totals, like this one, totalPlayTime and totalCopyCount, are strings as well, so
	 * a caller doing arithmetic must parse them and handle null or non-numeric text.
	 */
	private String totalMovieCount;
	private String totalPlayTime;
	private String totalCopyCount;
	private String widgetName;
	private String channelPollScore;
	private String movieSeq;
	private String title;
	private String thumbnail;
	private String channelNo;
	private String channelAdultYN;
	private String avtNo;
	private String avteventseq;
	
	/**
	 * Accessors store and return the reference as given, with no null check or trimming, so
	 * passing null to a setter clears that field.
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
	public String getAvteventseq() {
		return avteventseq;
	}
	public void setAvteventseq(String avteventseq) {
		this.avteventseq = avteventseq;
	}
	
	/**
	 * Required by the Parcelable contract: the platform reads this public static field to rebuild
	 * ChannelListItem objects from a Parcel, and it delegates to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<ChannelListItem> CREATOR = new Parcelable.Creator<ChannelListItem>() {
		public ChannelListItem createFromParcel(Parcel in) {
			return new ChannelListItem(in);
		}
		// Returns an array of the requested size with every slot null; it is used when an array of
		// items is unparcelled.
		public ChannelListItem[] newArray(int size) {
			return new ChannelListItem[size];
		}
	};
	/**
	 * Zero means the parcelled contents include no special objects such as file descriptors, which
	 * holds because only strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes each field with writeString in declaration order, and ignores flags, so the output
	 * does not depend on the calling context. Parcel.writeString accepts null and readString later
	 * returns null for it, so unset fields survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This first write pairs with the first read in the Parcel constructor. For example,
		// inserting a write before userNo without a matching read would move that value into
		// userNo, push userNo's value into categoryNo, and shift every later field along by one.
		dest.writeString(channelSeq);
		dest.writeString(userNo);
		dest.writeString(categoryNo);
		dest.writeString(tagSeqNo);
		dest.writeString(tagNo);
		dest.writeString(widgetNo);
		dest.writeString(originWidgetSeq);
		dest.writeString(playListNo);
		dest.writeString(status);
		dest.writeString(followSeq);
		dest.writeString(fromUserNo);
		dest.writeString(fromWidgetSeq);
		dest.writeString(toUserNo);
		dest.writeString(toWidgetSeq);
		dest.writeString(totalFollower);
		dest.writeString(userThumbnail);
		dest.writeString(nickname);
		dest.writeString(channelThumbnail);
		dest.writeString(channelName);
		dest.writeString(fromChannelName);
		dest.writeString(toChannelName);
		dest.writeString(enableYN);
		dest.writeString(blockYN);
		dest.writeString(widgetTag);
		dest.writeString(description);
		dest.writeString(tags);
		dest.writeString(categoryName);
		dest.writeString(passWord);
		dest.writeString(searchKey);
		dest.writeString(searchKeyword);
		dest.writeString(searchType);
		dest.writeString(regDt);
		dest.writeString(updDt);
		dest.writeString(defaultYN);
		dest.writeString(privateYN);
		dest.writeString(copyYN);
		dest.writeString(subscribeYN);
		dest.writeString(openYN);
		dest.writeString(adultYN);
		dest.writeString(secretYN);
		dest.writeString(forwardYN);
		dest.writeString(liveYN);
		dest.writeString(liveId);
		dest.writeString(totalMovieCount);
		dest.writeString(totalPlayTime);
		dest.writeString(totalCopyCount);
		dest.writeString(widgetName);
		dest.writeString(channelPollScore);
		dest.writeString(movieSeq);
		dest.writeString(title);
		dest.writeString(thumbnail);
		dest.writeString(channelNo);
		dest.writeString(channelAdultYN);
		dest.writeString(avtNo);
		// This is the last of the 55 writes; anything appended after it must also be read after
		// avteventseq in the constructor.
		dest.writeString(avteventseq);
		
		
		
	}
	/**
	 * Creates an item with every field null, to be filled through the setters.
	 */
	public ChannelListItem(){
		
	}
	/**
	 * Called by CREATOR; consumes one string per field in the same sequence writeToParcel
	 * produced, so a Parcel laid out any other way would put values into the wrong fields.
	 */
	protected ChannelListItem(Parcel in) {
		channelSeq = in.readString();
		userNo = in.readString();
		categoryNo = in.readString();
		tagSeqNo = in.readString();
		tagNo = in.readString();
		widgetNo = in.readString();
		originWidgetSeq = in.readString();
		playListNo = in.readString();
		status = in.readString();
		followSeq = in.readString();
		fromUserNo = in.readString();
		fromWidgetSeq = in.readString();
		toUserNo = in.readString();
		toWidgetSeq = in.readString();
		totalFollower = in.readString();
		userThumbnail = in.readString();
		nickname = in.readString();
		channelThumbnail = in.readString();
		channelName = in.readString();
		fromChannelName = in.readString();
		toChannelName = in.readString();
		enableYN = in.readString();
		blockYN = in.readString();
		widgetTag = in.readString();
		description = in.readString();
		tags = in.readString();
		categoryName = in.readString();
		passWord = in.readString();
		searchKey = in.readString();
		searchKeyword = in.readString();
		searchType = in.readString();
		regDt = in.readString();
		updDt = in.readString();
		defaultYN = in.readString();
		privateYN = in.readString();
		copyYN = in.readString();
		subscribeYN = in.readString();
		openYN = in.readString();
		adultYN = in.readString();
		secretYN = in.readString();
		forwardYN = in.readString();
		liveYN = in.readString();
		liveId = in.readString();
		totalMovieCount = in.readString();
		totalPlayTime = in.readString();
		totalCopyCount = in.readString();
		widgetName = in.readString();
		channelPollScore = in.readString();
		movieSeq = in.readString();
		title = in.readString();
		thumbnail = in.readString();
		channelNo = in.readString();
		channelAdultYN = in.readString();
		avtNo = in.readString();
		// Reading stops after the 55th string, and no checks are applied, so fields come back
		// exactly as they were written, nulls included.
		avteventseq = in.readString();
		
		
		
		
	}
}
