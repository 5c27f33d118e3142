/*
 * Carries one avatar entry: identity and status values, media and image paths, head placement
 * numbers and display text, all held as strings through paired accessors with no parsing or
 * checks. Instances can be built empty and filled by setters, or rebuilt from an Android Parcel
 * through CREATOR. The Parcel path is narrow: writeToParcel sends only thumb and title, and the
 * private constructor reads those two back in the same order. A copy made that way therefore has
 * every other field null, so code passing these items between Android components can rely only on
 * those two values or must reload the rest.
 */
package com.allerio.apps.popcorn.model.hompy;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyAvatarTodayItem extends BaseVo implements Parcelable{

	/**
	 * Used by Java serialization, which, unlike the Parcel path below, writes every non-transient
	 * field; change it only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 9005100248485355099L;
	/**
	 * Every member is a String, including ids, counts, coordinates and flags, so no value is
	 * parsed or range-checked here; callers convert as needed, and an unset field reads as null.
	 */
	private String avtNo;
	private String userNo;
	private String delYN; // 홈피 존재여부 Y:존재
	private String leaveYN; // 강제탈퇴회원 여부 Y: 강제탈퇴 회원
	private String name;  // 홈피주인 이름
	private String nickName; // 홈피주인 닉네임
	private String hompyId; // 홈피 ID
	private String hompyTitle; // 홈피 타이틀
	private String connectStatus; // A: 에이전트 접속, C: 브라우저 접속, N: 미접속
	private String curravtYN; // 현재 아바타 유무 Y: 있음 N: 없음
	/**
	 * Kept apart from userNo; nothing here links or compares the two, so each must be set on its
	 * own.
	 */
	private String originUserNo;
	private String avtType;
	private String avtHeadNo;
	private String avtBodyNo;
	private String avtMovieNo;
	private String thumbOriImage2d;
	/**
	 * thumb and avtThumb are independent fields; only thumb is written to a Parcel, so a parceled
	 * copy keeps thumb but loses avtThumb.
	 */
	private String thumb; // 아바타 썸네일
	private String avtThumb; // 아바타 썸네일
	private String status;
	/**
	 * encodingstatus and incodingstatus are separate fields with separate accessors; setting one
	 * leaves the other untouched.
	 */
	private String encodingstatus;
	private String playCnt; // 재생수
	private String playTime; // 런닝타임
	private String title; // 제목
	private String regDt; // 등록 날짜
	/**
	 * These check values are independent strings; nothing here keeps them consistent with each
	 * other or with curravtYN.
	 */
	private String checkAvatarExist; // 아바타 존재 여부
	private String checkDefaultExist;
	private String copyYn;
	private String defaultAvtCheck;
	/**
	 * The path members store whatever location text is set; no URL or file-path format is checked.
	 */
	private String agentFullPath;
	private String sourcePath;
	private String movieSoundPath;
	private String volumn;
	private String alphaPath;
	private String incodingstatus;
	private String avtcategoryno;
	private String avtcategoryname;
	private String avttag;
	private String movieTitle;
	/**
	 * Head placement and size values are strings too: headX "12" must be parsed before any drawing
	 * math, and a null or non-numeric value fails at that parse, not when it is set here.
	 */
	private String headX;
	private String headY;
	private String headScaleX;
	private String headScaleY;
	private String headRotate;
	private String headWidth;
	private String headHeight;
	private String headImagePath;
	private String headTitle;
	private String bodyTitle;
	private String bodyFlashPath;
	private String blackPath;
	private String soundPath;
	private String bodyThumbPath;
	private String bodyType;
	private String newTitle;
	private String avteventseq;
	private String tag;
	private String categoryno;
	private String emoticonname;
	private String movieSeq;
	private String categoryTodayImg;
	
	/**
	 * Like every member other than thumb and title, this is not written to a Parcel and reads as
	 * null in a copy made by CREATOR.
	 */
	private String animatedImg;
	
	/**
	 * A separate field from avtType with its own accessors; neither value is derived from the
	 * other.
	 */
	private String avtType1;

	/**
	 * An explicit no-argument constructor is needed because declaring the private Parcel
	 * constructor removes Java's default one; it leaves every field null.
	 */
	public HompyAvatarTodayItem() {
	}
	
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

	public String getDelYN() {
		return delYN;
	}

	public void setDelYN(String delYN) {
		this.delYN = delYN;
	}

	public String getLeaveYN() {
		return leaveYN;
	}

	public void setLeaveYN(String leaveYN) {
		this.leaveYN = leaveYN;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHompyId() {
		return hompyId;
	}

	public void setHompyId(String hompyId) {
		this.hompyId = hompyId;
	}

	public String getHompyTitle() {
		return hompyTitle;
	}

	public void setHompyTitle(String hompyTitle) {
		this.hompyTitle = hompyTitle;
	}

	public String getConnectStatus() {
		return connectStatus;
	}

	public void setConnectStatus(String connectStatus) {
		this.connectStatus = connectStatus;
	}

	public String getCurravtYN() {
		return curravtYN;
	}

	public void setCurravtYN(String curravtYN) {
		this.curravtYN = curravtYN;
	}

	public String getOriginUserNo() {
		return originUserNo;
	}

	public void setOriginUserNo(String originUserNo) {
		this.originUserNo = originUserNo;
	}

	public String getAvtType() {
		return avtType;
	}

	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}

	public String getAvtHeadNo() {
		return avtHeadNo;
	}

	public void setAvtHeadNo(String avtHeadNo) {
		this.avtHeadNo = avtHeadNo;
	}

	public String getAvtBodyNo() {
		return avtBodyNo;
	}

	public void setAvtBodyNo(String avtBodyNo) {
		this.avtBodyNo = avtBodyNo;
	}

	public String getAvtMovieNo() {
		return avtMovieNo;
	}

	public void setAvtMovieNo(String avtMovieNo) {
		this.avtMovieNo = avtMovieNo;
	}

	public String getThumbOriImage2d() {
		return thumbOriImage2d;
	}

	public void setThumbOriImage2d(String thumbOriImage2d) {
		this.thumbOriImage2d = thumbOriImage2d;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getAvtThumb() {
		return avtThumb;
	}

	public void setAvtThumb(String avtThumb) {
		this.avtThumb = avtThumb;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEncodingstatus() {
		return encodingstatus;
	}

	public void setEncodingstatus(String encodingstatus) {
		this.encodingstatus = encodingstatus;
	}

	public String getPlayCnt() {
		return playCnt;
	}

	public void setPlayCnt(String playCnt) {
		this.playCnt = playCnt;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRegDt() {
		return regDt;
	}

	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}

	public String getCheckAvatarExist() {
		return checkAvatarExist;
	}

	public void setCheckAvatarExist(String checkAvatarExist) {
		this.checkAvatarExist = checkAvatarExist;
	}

	public String getCheckDefaultExist() {
		return checkDefaultExist;
	}

	public void setCheckDefaultExist(String checkDefaultExist) {
		this.checkDefaultExist = checkDefaultExist;
	}

	public String getCopyYn() {
		return copyYn;
	}

	public void setCopyYn(String copyYn) {
		this.copyYn = copyYn;
	}

	public String getDefaultAvtCheck() {
		return defaultAvtCheck;
	}

	public void setDefaultAvtCheck(String defaultAvtCheck) {
		this.defaultAvtCheck = defaultAvtCheck;
	}

	public String getAgentFullPath() {
		return agentFullPath;
	}

	public void setAgentFullPath(String agentFullPath) {
		this.agentFullPath = agentFullPath;
	}

	public String getIncodingstatus() {
		return incodingstatus;
	}

	public void setIncodingstatus(String incodingstatus) {
		this.incodingstatus = incodingstatus;
	}

	public String getAvtcategoryno() {
		return avtcategoryno;
	}

	public void setAvtcategoryno(String avtcategoryno) {
		this.avtcategoryno = avtcategoryno;
	}

	public String getAvtcategoryname() {
		return avtcategoryname;
	}

	public void setAvtcategoryname(String avtcategoryname) {
		this.avtcategoryname = avtcategoryname;
	}

	public String getAvttag() {
		return avttag;
	}

	public void setAvttag(String avttag) {
		this.avttag = avttag;
	}

	public String getMovieTitle() {
		return movieTitle;
	}

	public void setMovieTitle(String movieTitle) {
		this.movieTitle = movieTitle;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getMovieSoundPath() {
		return movieSoundPath;
	}

	public void setMovieSoundPath(String movieSoundPath) {
		this.movieSoundPath = movieSoundPath;
	}

	public String getVolumn() {
		return volumn;
	}

	public void setVolumn(String volumn) {
		this.volumn = volumn;
	}

	public String getAlphaPath() {
		return alphaPath;
	}

	public void setAlphaPath(String alphaPath) {
		this.alphaPath = alphaPath;
	}

	public String getBlackPath() {
		return blackPath;
	}

	public void setBlackPath(String blackPath) {
		this.blackPath = blackPath;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public String getHeadX() {
		return headX;
	}

	public void setHeadX(String headX) {
		this.headX = headX;
	}

	public String getHeadY() {
		return headY;
	}

	public void setHeadY(String headY) {
		this.headY = headY;
	}

	public String getHeadScaleX() {
		return headScaleX;
	}

	public void setHeadScaleX(String headScaleX) {
		this.headScaleX = headScaleX;
	}

	public String getHeadScaleY() {
		return headScaleY;
	}

	public void setHeadScaleY(String headScaleY) {
		this.headScaleY = headScaleY;
	}

	public String getHeadRotate() {
		return headRotate;
	}

	public void setHeadRotate(String headRotate) {
		this.headRotate = headRotate;
	}

	public String getHeadWidth() {
		return headWidth;
	}

	public void setHeadWidth(String headWidth) {
		this.headWidth = headWidth;
	}

	public String getHeadHeight() {
		return headHeight;
	}

	public void setHeadHeight(String headHeight) {
		this.headHeight = headHeight;
	}

	public String getHeadImagePath() {
		return headImagePath;
	}

	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}

	public String getBodyFlashPath() {
		return bodyFlashPath;
	}

	public void setBodyFlashPath(String bodyFlashPath) {
		this.bodyFlashPath = bodyFlashPath;
	}

	public String getBodyTitle() {
		return bodyTitle;
	}

	public void setBodyTitle(String bodyTitle) {
		this.bodyTitle = bodyTitle;
	}

	public String getBodyThumbPath() {
		return bodyThumbPath;
	}

	public void setBodyThumbPath(String bodyThumbPath) {
		this.bodyThumbPath = bodyThumbPath;
	}

	public String getBodyType() {
		return bodyType;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	public String getNewTitle() {
		return newTitle;
	}

	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}

	public String getAvteventseq() {
		return avteventseq;
	}

	public void setAvteventseq(String avtEventSeq) {
		this.avteventseq = avtEventSeq;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCategoryno() {
		return categoryno;
	}

	public void setCategoryno(String categoryno) {
		this.categoryno = categoryno;
	}

	public String getEmoticonname() {
		return emoticonname;
	}

	public void setEmoticonname(String emoticonname) {
		this.emoticonname = emoticonname;
	}

	public String getMovieSeq() {
		return movieSeq;
	}

	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}

	public String getCategoryTodayImg() {
		return categoryTodayImg;
	}

	public void setCategoryTodayImg(String categoryTodayImg) {
		this.categoryTodayImg = categoryTodayImg;
	}

	/**
	 * Returns 0 because nothing written is a file descriptor; the Parcel contents are two strings
	 * only.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes thumb, then title, and nothing else; the private Parcel constructor must read in the
	 * same order, so adding a field means writing it here and reading it there at the same
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumb);
		dest.writeString(title);
	}
	
	/**
	 * Android finds this creator through the public static CREATOR field when unparceling, so its
	 * name, modifiers and element type must stay as declared.
	 */
	public static final Parcelable.Creator<HompyAvatarTodayItem> CREATOR = new Creator<HompyAvatarTodayItem>() {

		@Override
		public HompyAvatarTodayItem createFromParcel(Parcel source) {
			// Delegates to the private constructor, which restores only thumb and title.
			return new HompyAvatarTodayItem(source);
		}

		@Override
		public HompyAvatarTodayItem[] newArray(int size) {
			// Allocates an array of the requested size with every slot null; it creates no items.
			return new HompyAvatarTodayItem[size];
		}
	};
	
	/**
	 * Reads back the two strings in the order writeToParcel wrote them; reading title first would
	 * swap the values without any error.
	 */
	private HompyAvatarTodayItem(Parcel source) {
		thumb = source.readString();
		title = source.readString();
	}

	public String getAnimatedImg() {
		return animatedImg;
	}

	public void setAnimatedImg(String animatedImg) {
		this.animatedImg = animatedImg;
	}

	public String getAvtType1() {
		return avtType1;
	}

	public void setAvtType1(String avtType1) {
		this.avtType1 = avtType1;
	}
}
