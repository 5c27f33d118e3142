/*
 * Holds one row of shop and avatar listing data as a mutable bean: private fields, each read and
 * written through a public getter and setter pair, on top of whatever BaseVo adds. No method
 * computes, validates or converts anything. Every getter returns the stored field and every setter
 * overwrites it, so values stay exactly as a caller or a name-based mapper supplied them. Fields
 * without an initializer start as null or 0, so an int flag that was never set reads the same as
 * an explicit 0. No call order is required, and the coupon image list is shared by reference with
 * whoever sets or reads it.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class ShopResultListItem extends BaseVo { 
	
	/**
	 * Java serialization compares this value when it reads a stored instance of a serializable
	 * class. Changing it makes streams written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -374266009901838371L;
	
	/**
	 * Stored as a free String. Nothing here restricts it to Y or N, and an unset row reads as
	 * null, not as N, so a check like "Y".equals(getDelYN()) treats both null and N as not
	 * deleted.
	 */
	private String delYN;		// 삭제 여부(Y:삭제,N:사용)
	private String leaveYN;
	private String name;
	private String nickName;	// 닉네임
    private String hompyId;
    private String hompyTitle;
    /**
     * Any String is accepted. Values other than those noted are not rejected.
     */
    private String connectStatus; // pc, mobile
	private String curravtYN;	// 현재 아바타 여부
	/**
	 * This user number is an int while userNo and targetUserNo below are Strings. Comparing them
	 * takes a conversion such as Integer.parseInt, which throws on a non-numeric or null String.
	 */
	private int originUserNo;
	private String avtType;
	private int avtHeadNo;
	private int avtBodyNo;
	private int avtMovieNo;
    private String thumbOriImage2d;
    private String thumb;					// 썸네일
    private String avtThumb;				// 아바타 end페이지 보여줄, 블러처리 안된 이미지
	private int status;
    /**
     * The explicit 0 matches the int default, so an object never given a value reports 0. This
     * field is separate from the String incodingstatus, and no code links the two, so setting one
     * leaves the other unchanged.
     */
    private int encodingstatus = 0;	
	private int playCnt = 0;
	private int playTime = 0;
	private String title;
    /**
     * Because an int defaults to 0, a row whose mapping never sets this field reads as 0, which is
     * the no-avatar case, not an unknown state.
     */
    private int checkAvatarExist;			// 아바타가 있는지 여부 (0:없음 1:있음)
    /**
     * This field and defaultAvtCheck carry the same described meaning but are independent fields.
     * Each must be set on its own, and a reader may see 1 in one and 0 in the other if only one
     * was filled.
     */
    private int checkDefaultExist;          // 기본 아바타가 있는지 여부 (0:없음 1:있음)
    private String copyYn;
    private int defaultAvtCheck;            // 기본 아바타가 있는지 여부 (0:없음 1:있음)
    private String agentFullPath;			// 동영상 파일 경로 
    /**
     * This is a String, unlike the int encodingstatus above. Nothing converts between them.
     */
    private String incodingstatus;
	private int avtcategoryno;    
	private String avtcategoryname;
	private String avttag;
	private String movieTitle;
	private String sourcePath;
	private String movieSoundPath;
	/**
	 * Kept as a String, so a consumer that needs a number must parse it. A non-numeric value only
	 * fails at that point, not when it is set.
	 */
	private String volumn;
	private String alphaPath;
	private String blackPath;
	private String soundPath;
	/**
	 * The head placement, scale, rotation and size values are plain ints with no range checks
	 * here. A fractional scale such as 1.5 cannot be held, so any source supplying one must round
	 * or truncate it before it reaches the setter.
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
	private String bodyFlashPath;
	private String bodyTitle;
	private String bodyThumbPath;
	private String bodyType;
	private String newTitle;
	private int avteventseq;
	private String tag;
	/**
	 * Unset rows read 0, so 0 must not be relied on as a real category number without a separate
	 * check.
	 */
	private int categoryno; // 동영상/배경이미지 등 타입
	private String categoryname;
	private String emoticonname;
	private String movieSeq;
	private String isscrap;
	private String targetUserNo;			// 특별한 target의 유저번호
	private String dTKey = "";
	/**
	 * This is the only boxed field. It starts at 0, but setAvtContestSeq(null) stores null, and a
	 * caller that then unboxes the getter result into an int gets a NullPointerException.
	 */
	private Integer avtContestSeq = 0;    // 아바타공모전 seq
	/**
	 * A String user number, to be compared with originUserNo only after conversion.
	 */
	private String userNo;
	private String animatedImg;
    private String avtNo;          // 사용자 아바타번호
	private String regDt;
	/**
	 * Following the noted meaning, a row that never sets this reads 0 and so appears usable even
	 * when the avatar is already applied.
	 */
	private int getInAvatar;		// 이미 적용되어있는 아바타인지 여부 (0: 사용가능, 1:현재 적용된 아바타와 동일하므로 적용 불가)
	private String avtType1;		// Hg 동영상 타입	
	private String renew;        //이클립스 아바타 옷 , 확성기사용 지불남은 횟수
	/**
	 * The underscored names are kept in both field and accessor names, so the bean property is
	 * product_seq and not productSeq. Any binding that matches by name must use the underscored
	 * form.
	 */
	private String product_seq;
	private String thumb312;
	private String coupon_nm;
	private String coupon_img;
	private String coupon_img_thumb;
	/**
	 * The price is text, so sorting or summing it needs parsing first. As strings, "1000" sorts
	 * before "900".
	 */
	private String coupon_price;
	private String coupon_grp;
	private String brand_nm;
	private String is_new;
	/**
	 * Declared as the concrete ArrayList and left null until set, so callers must null-check
	 * before iterating.
	 */
	private ArrayList<String> couponImgList;
	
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
	 * The lowercase d after get makes the JavaBeans Introspector report the property as dTKey,
	 * matching the field. A getter named getDTKey would be reported as DTKey instead.
	 */
	public String getdTKey() {
		return dTKey;
	}

	public void setdTKey(String dTKey) {
		this.dTKey = dTKey;
	}
	
	/**
	 * May return null if the setter was given null, although the initial value is 0.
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
	
	public String getRegDt(){ 
		return regDt;  
	} 

	public void setRegDt(String regDt){
		this.regDt = regDt; 
	}
	
	/**
	 * The doubled get comes from the field name getInAvatar, so the bean property name stays
	 * getInAvatar.
	 */
	public int getGetInAvatar(){
		return getInAvatar;
	}
	
	public void setGetInAvatar(int getInAvatar){
		this.getInAvatar = getInAvatar;
	}
	
	public String getAvtType1(){
		return avtType1;
	}
	
	public void setAvtType1(String avtType1){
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

	public String getThumb312() {
		return thumb312;
	}

	public void setThumb312(String thumb312) {
		this.thumb312 = thumb312;
	}

	public String getCoupon_nm() {
		return coupon_nm;
	}

	public void setCoupon_nm(String coupon_nm) {
		this.coupon_nm = coupon_nm;
	}

	public String getCoupon_img() {
		return coupon_img;
	}

	public void setCoupon_img(String coupon_img) {
		this.coupon_img = coupon_img;
	}

	public String getCoupon_img_thumb() {
		return coupon_img_thumb;
	}

	public void setCoupon_img_thumb(String coupon_img_thumb) {
		this.coupon_img_thumb = coupon_img_thumb;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}	

	public String getCoupon_grp() {
		return coupon_grp;
	}

	public void setCoupon_grp(String coupon_grp) {
		this.coupon_grp = coupon_grp;
	}

	public String getBrand_nm() {
		return brand_nm;
	}

	public void setBrand_nm(String brand_nm) {
		this.brand_nm = brand_nm;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	
	
	/**
	 * @return the couponImgList
	 */
	public ArrayList<String> getCouponImgList() {
		// Returns the stored list itself, not a copy, so adding or removing entries through the
		// returned reference changes this object.
		return couponImgList;
	}

	/**
	 * @param couponImgList the couponImgList to set
	 */
	public void setCouponImgList(ArrayList<String> couponImgList) {
		// Keeps the caller's list reference. Later changes the caller makes to that list show up
		// here, and passing null clears the field.
		this.couponImgList = couponImgList;
	}

	
	
}
