/*
 * Carries one avatar row as a flat bean of user, avatar, media, head-placement, body and category
 * fields, with getters and setters that store and return values without checks or conversion. The
 * fields hold no defaults except two: dTKey starts as "" and avtContestSeq starts as the Integer
 * 0. Otherwise primitive fields read 0 and object fields read null until set. Accessor names
 * follow each field's spelling exactly. That gives unusual pairs such as getGetInAvatar, getdTKey
 * and getProduct_seq, which any name-based mapping has to match.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class AvatarListItem extends BaseVo{
	
	private static final long serialVersionUID = -374266009901838371L;
	
	/**
	 * userNo is a String while originUserNo is an int, so comparing the two needs an explicit
	 * conversion by the caller.
	 */
	private String userNo;
	private String animatedImg;
	private String avtNo;
	private String regDt;
	/**
	 * The field name already begins with "get", so its accessors become getGetInAvatar and
	 * setGetInAvatar.
	 */
	private int getInAvatar;
	/**
	 * avtType1 and avtType are independent fields, so setting one leaves the other unchanged.
	 */
	private String avtType1;
	private String renew;
	/**
	 * delYN, leaveYN, curravtYN and copyYn are Strings rather than booleans, and any text,
	 * including null, can be stored in them.
	 */
	private String delYN;
	private String leaveYN;
	
	private String name;
	
	private String nickName;
	private String hompyId;
	private String hompyTitle;
	private String connectStatus;
	private String curravtYN;
	/**
	 * originUserNo, avtHeadNo, avtBodyNo and avtMovieNo are ints, so an unset value reads as 0
	 * rather than null.
	 */
	private int originUserNo;
	private String avtType;
	private int avtHeadNo;
	private int avtBodyNo;
	private int avtMovieNo;
	
	private String thumbOriImage2d;
	private String thumb;
	private String avtThumb;
	/**
	 * status and encodingstatus are ints while incodingstatus is a String, and the three are
	 * stored separately with no link between them.
	 */
	private int status;
	private int encodingstatus;
	private int playCnt;
	private int playTime;
	private String title;
	
	/**
	 * checkAvatarExist, checkDefaultExist and defaultAvtCheck are ints that read 0 until set, so a
	 * caller cannot tell "not set" from 0.
	 */
	private int checkAvatarExist;
	private int checkDefaultExist;
	
	private String copyYn;
	private int defaultAvtCheck;
	
	private String agentFullPath;
	
	private String incodingstatus;
	/**
	 * avtcategoryno and avtcategoryname form a separate pair from categoryno and categoryname, and
	 * setting one pair does not update the other.
	 */
	private int avtcategoryno;
	
	private String avtcategoryname;
	private String avttag;
	private String movieTitle;
	
	/**
	 * The path fields are plain Strings with no format check, so callers must supply whatever form
	 * the consumer expects.
	 */
	private String sourcePath;
	private String movieSoundPath;
	/**
	 * volumn is kept as a String, so any numeric use requires parsing by the caller.
	 */
	private String volumn;
	private String alphaPath;
	private String blackPath;
	private String soundPath;
	
	/**
	 * The head position, scale, rotation and size are all ints, so a fractional value such as 1.5
	 * cannot be stored. A caller would have to round it first.
	 */
	private int headX;
	private int headY;
	private int headScaleX;
	private int headScaleY;
	private int headRotate;
	private int headWidth;
	private int headHeight;
	private String headImagePath;
	private String headTitle;
	/**
	 * The body fields are Strings that sit beside avtBodyNo, and nothing keeps them consistent
	 * with that number.
	 */
	private String bodyFlashPath;
	private String bodyTitle;
	private String bodyThumbPath;
	private String bodyType;

	private String newTitle;
	private int avteventseq;
	private String tag;
	
	private int categoryno;
	private String categoryname;
	private String emoticonname;
	
	private String movieSeq;
	private String isscrap;
	
	private String targetUserNo;
	/**
	 * Because dTKey starts as "", getdTKey returns a non-null value unless setdTKey(null) is
	 * called.
	 */
	private String dTKey="";
	
	/**
	 * 아바타 대회 연동 시 사용됨.
	 */
	private Integer avtContestSeq = 0;
	
	/**
	 * The underscore name yields the accessors getProduct_seq and setProduct_seq.
	 */
	private String product_seq;
	
	/**
	 * Returns the stored text as-is, and no normalisation of case or values is done.
	 */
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
	/**
	 * Returns 0 when never set.
	 */
	public int getOriginUserNo() {
		return originUserNo;
	}
	public void setOriginUserNo(int originUserNo) {
		this.originUserNo = originUserNo;
	}
	public String getAvtType() {
		return avtType;
	}
	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}
	public int getAvtHeadNo() {
		return avtHeadNo;
	}
	public void setAvtHeadNo(int avtHeadNo) {
		this.avtHeadNo = avtHeadNo;
	}
	public int getAvtBodyNo() {
		return avtBodyNo;
	}
	public void setAvtBodyNo(int avtBodyNo) {
		this.avtBodyNo = avtBodyNo;
	}
	public int getAvtMovieNo() {
		return avtMovieNo;
	}
	public void setAvtMovieNo(int avtMovieNo) {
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
	/**
	 * Returns the int status, which is distinct from the String returned by getIncodingstatus.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getEncodingstatus() {
		return encodingstatus;
	}
	public void setEncodingstatus(int encodingstatus) {
		this.encodingstatus = encodingstatus;
	}
	public int getPlayCnt() {
		return playCnt;
	}
	public void setPlayCnt(int playCnt) {
		this.playCnt = playCnt;
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCheckAvatarExist() {
		return checkAvatarExist;
	}
	public void setCheckAvatarExist(int checkAvatarExist) {
		this.checkAvatarExist = checkAvatarExist;
	}
	public int getCheckDefaultExist() {
		return checkDefaultExist;
	}
	public void setCheckDefaultExist(int checkDefaultExist) {
		this.checkDefaultExist = checkDefaultExist;
	}
	public String getCopyYn() {
		return copyYn;
	}
	public void setCopyYn(String copyYn) {
		this.copyYn = copyYn;
	}
	public int getDefaultAvtCheck() {
		return defaultAvtCheck;
	}
	public void setDefaultAvtCheck(int defaultAvtCheck) {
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
	public int getAvtcategoryno() {
		return avtcategoryno;
	}
	public void setAvtcategoryno(int avtcategoryno) {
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
	public int getHeadX() {
		return headX;
	}
	public void setHeadX(int headX) {
		this.headX = headX;
	}
	public int getHeadY() {
		return headY;
	}
	public void setHeadY(int headY) {
		this.headY = headY;
	}
	public int getHeadScaleX() {
		return headScaleX;
	}
	public void setHeadScaleX(int headScaleX) {
		this.headScaleX = headScaleX;
	}
	public int getHeadScaleY() {
		return headScaleY;
	}
	public void setHeadScaleY(int headScaleY) {
		this.headScaleY = headScaleY;
	}
	public int getHeadRotate() {
		return headRotate;
	}
	public void setHeadRotate(int headRotate) {
		this.headRotate = headRotate;
	}
	public int getHeadWidth() {
		return headWidth;
	}
	public void setHeadWidth(int headWidth) {
		this.headWidth = headWidth;
	}
	public int getHeadHeight() {
		return headHeight;
	}
	public void setHeadHeight(int headHeight) {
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
	public int getAvteventseq() {
		return avteventseq;
	}
	public void setAvteventseq(int avteventseq) {
		this.avteventseq = avteventseq;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getCategoryno() {
		return categoryno;
	}
	public void setCategoryno(int categoryno) {
		this.categoryno = categoryno;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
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
	public String getIsscrap() {
		return isscrap;
	}
	public void setIsscrap(String isscrap) {
		this.isscrap = isscrap;
	}
	public String getTargetUserNo() {
		return targetUserNo;
	}
	public void setTargetUserNo(String targetUserNo) {
		this.targetUserNo = targetUserNo;
	}
	/**
	 * The accessor keeps the field's lowercase leading d, so the pair reads getdTKey and setdTKey.
	 */
	public String getdTKey() {
		return dTKey;
	}
	public void setdTKey(String dTKey) {
		this.dTKey = dTKey;
	}
	/**
	 * Returns an Integer, which is null after setAvtContestSeq(null). Unboxing it into an int in
	 * that case, for example int s = item.getAvtContestSeq(), throws a NullPointerException.
	 */
	public Integer getAvtContestSeq() {
		return avtContestSeq;
	}
	public void setAvtContestSeq(Integer avtContestSeq) {
		this.avtContestSeq = avtContestSeq;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getAnimatedImg() {
		return animatedImg;
	}
	public void setAnimatedImg(String animatedImg) {
		this.animatedImg = animatedImg;
	}
	public String getAvtNo() {
		return avtNo;
	}
	public void setAvtNo(String avtNo) {
		this.avtNo = avtNo;
	}
	public String getRegDt() {
		return regDt;
	}
	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}
	/**
	 * The doubled "Get" comes from the field name getInAvatar, not from a typo in the accessor.
	 */
	public int getGetInAvatar() {
		return getInAvatar;
	}
	public void setGetInAvatar(int getInAvatar) {
		this.getInAvatar = getInAvatar;
	}
	public String getAvtType1() {
		return avtType1;
	}
	public void setAvtType1(String avtType1) {
		this.avtType1 = avtType1;
	}
	public String getRenew() {
		return renew;
	}
	public void setRenew(String renew) {
		this.renew = renew;
	}
	public String getProduct_seq() {
		return product_seq;
	}
	public void setProduct_seq(String product_seq) {
		this.product_seq = product_seq;
	}
	
	
}
