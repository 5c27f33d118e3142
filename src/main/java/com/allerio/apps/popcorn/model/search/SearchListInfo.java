/*
 * Describes one search hit, with owner, title, counters, thumbnails, avatar data, dimensions and
 * like and comment counts, and lets it pass between Android components inside a Parcel.
 * writeToParcel flattens the fields in a fixed sequence. The Parcel constructor, reached through
 * CREATOR, reads them back through readFromParcel in that same sequence, so the two lists must
 * stay in step. The class declares only this Parcel constructor.
 */
package com.allerio.apps.popcorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchListInfo implements Parcelable {

	private String score;
	/**
	 * regDate is the only long and travels with writeLong; playtime, width, height, likeCount and
	 * commentCount are ints, while the other counters, such as pvCounter and copyCount, are
	 * strings.
	 */
	private long regDate;
	private String userNo;
	private String userThumb;
	private String title;
	private String pvCounter;
	private String clickCounter;
	private String movieNo;
	private String thumbPath;
	private String contentTypeCode;
	private String contentNo;
	private String desc;
	private String hashTag;
	private String copyCount;
	private String nickname;
	private String badgeUrl;
	private String avaterType;
	private int playtime;
	private String avatarNo;
	private String avatarMovieNo;
	private int width;
	private int height;
	private int likeCount;
	private int commentCount;
	
	public String getContentNo() {
		return contentNo;
	}

	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public void setUserThumb(String userThumb) {
		this.userThumb = userThumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPvCounter() {
		return pvCounter;
	}

	public void setPvCounter(String pvCounter) {
		this.pvCounter = pvCounter;
	}

	public String getClickCounter() {
		return clickCounter;
	}

	public void setClickCounter(String clickCounter) {
		this.clickCounter = clickCounter;
	}

	public String getMovieNo() {
		return movieNo;
	}

	public void setMovieNo(String movieNo) {
		this.movieNo = movieNo;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getContentTypeCode() {
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHashTag() {
		return hashTag;
	}

	public void setHashTag(String hashTag) {
		this.hashTag = hashTag;
	}

	public String getCopyCount() {
		return copyCount;
	}

	public void setCopyCount(String copyCount) {
		this.copyCount = copyCount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	public String getAvaterType() {
		return avaterType;
	}

	public void setAvaterType(String avaterType) {
		this.avaterType = avaterType;
	}

	public int getPlaytime() {
		return playtime;
	}

	public void setPlaytime(int playtime) {
		this.playtime = playtime;
	}

	public String getAvatarNo() {
		return avatarNo;
	}

	public void setAvatarNo(String avatarNo) {
		this.avatarNo = avatarNo;
	}

	public String getAvatarMovieNo() {
		return avatarMovieNo;
	}

	public void setAvatarMovieNo(String avatarMovieNo) {
		this.avatarMovieNo = avatarMovieNo;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(contentNo);
		dest.writeString(score);
		dest.writeLong(regDate);
		dest.writeString(userNo);
		dest.writeString(userThumb);
		dest.writeString(title);
		dest.writeString(pvCounter);
		dest.writeString(clickCounter);
		dest.writeString(movieNo);
		dest.writeString(thumbPath);
		dest.writeString(contentTypeCode);
		dest.writeString(desc);
		dest.writeString(hashTag);
		dest.writeString(copyCount);
		dest.writeString(nickname);
		dest.writeString(badgeUrl);
		dest.writeString(avaterType);
		dest.writeInt(playtime);
		
		// These six values follow playtime. A new field must go at the same position here and in
		// readFromParcel, because a Parcel carries no field names. For example, a string written
		// before width but never read would have its data consumed by width's readInt, and every
		// later value would shift.
		dest.writeString(avatarNo);
		dest.writeString(avatarMovieNo);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
	}

	/**
	 * Fills every field straight from the Parcel; CREATOR.createFromParcel calls it.
	 */
	public SearchListInfo(Parcel in){
		 readFromParcel(in);
	}
	
	/**
	 * Android finds this public static CREATOR field by name to rebuild single objects and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<SearchListInfo> CREATOR = new Parcelable.Creator<SearchListInfo>() {  
        public SearchListInfo createFromParcel(Parcel in){
            return new SearchListInfo(in);
        }  
        
        // Returns an array of the given length, filled with nulls, for the caller to populate.
        public SearchListInfo[] newArray(int size){  
            return new SearchListInfo[size];  
        }  
  
    };  
  
    /**
     * Reads in exactly the write sequence: contentNo, score and regDate, then the strings through
     * avaterType, then playtime, the two avatar strings and the four ints.
     */
    private void readFromParcel(Parcel in) {  
    	contentNo = in.readString();
    	score = in.readString();
    	regDate = in.readLong();
    	userNo = in.readString();
    	userThumb = in.readString();
    	title = in.readString();
    	pvCounter = in.readString();   
    	clickCounter = in.readString();
    	movieNo = in.readString();
    	thumbPath = in.readString();
    	contentTypeCode = in.readString();
    	desc = in.readString();
    	hashTag = in.readString();
    	copyCount = in.readString();
    	nickname = in.readString();
    	badgeUrl = in.readString();
    	avaterType = in.readString();
    	playtime = in.readInt();
    	
    	avatarNo = in.readString();
    	avatarMovieNo = in.readString();
    	width = in.readInt();
    	height = in.readInt();
    	likeCount = in.readInt();
    	commentCount = in.readInt();
    }  
}
