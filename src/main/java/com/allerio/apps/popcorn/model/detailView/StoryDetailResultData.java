/*
 * Holds the fields of one story detail result as a mutable value object, read and written through
 * plain getter and setter pairs, plus a copy constructor that builds a separate instance from
 * another one. The copy constructor copies numbers by value and copies non-empty strings into new
 * String objects. It builds the nested contentUser and playData through their own copy
 * constructors, so the copy holds new nested objects rather than the source's references. No
 * method reads any field other than its own, so each field holds whatever the last setter or copy
 * put there.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

public class StoryDetailResultData extends BaseVo {
	/**
	 * If instances are serialized, this fixed identifier is used whatever its access modifier.
	 * Changing it makes data written with the old value fail to deserialize.
	 */
	static final long serialVersionUID = -8012360900227392698L;
	private String contentTypeCode;
    private String contentNo;
    private String thumbnailUrl;
    private String contentBody;
    private String contentTitle;
    private String regDt;
    private int postCount;
    private int jjang2yaCount;
    private String subContentId;
    private StoryDetailResultDataPlayData playData;
    private String widgetSeq;
    /**
     * Kept alongside the string regDt; no code here derives one from the other or keeps them in
     * step.
     */
    private long regDtByDate;
    private int shareCount;
    private StoryDetailResultContentUser contentUser;
    private String tag;
    private long copyCount;
    private String copyYn;
    private String avtType;
    /**
     * The initializer runs before any constructor body, so the no-arg constructor and a copy from
     * null both leave this at "1". Only setAvtType1 changes it.
     */
    private String avtType1 = "1";
    private String reactionYn  ;
    private String originHompyId ;
    private String originThumbnail ;
    private String originNickName ;
    private String originUserNo ;
    private String friendRelation ;
    private String accountBadgeUrl ;
    private int width;
    private int height;
    private String likeYn ;
    private int totalViewCount;
    private String auth ;
    private String widgetName ;
    private String uploadType ;
    private String searchYn ;
    private String isFriend ;
    private String isLink ;
    private String targetTid ;
    private String tid;
    private String friendStatus ;
    private String originStatus ;
    
    /**
     * Leaves every reference field null and every number zero, except avtType1, which its
     * initializer sets to "1". Callers fill the rest through setters.
     */
    public StoryDetailResultData() {
    }
    /**
     * Reads vo field by field and never changes it. Passing null gives the same state as the
     * no-arg constructor.
     */
    public StoryDetailResultData(StoryDetailResultData vo) {
        if (vo != null) {
            // Always builds a new user object, even when vo.contentUser is null, so for a non-null
            // vo the copy's contentUser is never a null reference. What it holds in that case
            // depends on that class's copy constructor.
            this.contentUser = new StoryDetailResultContentUser(vo.contentUser);
            // Strings are immutable, so the copy is equal either way. Null and "" keep the source
            // reference, and any other value becomes a new String with the same content. The same
            // pattern repeats for every string field below.
            this.contentTypeCode = StringUtils.isEmpty(vo.contentTypeCode) ? vo.contentTypeCode : new String(vo.contentTypeCode);
            this.contentNo = StringUtils.isEmpty(vo.contentNo) ? vo.contentNo : new String(vo.contentNo);
            this.thumbnailUrl = StringUtils.isEmpty(vo.thumbnailUrl) ? vo.thumbnailUrl : new String(vo.thumbnailUrl);
            this.contentBody = StringUtils.isEmpty(vo.contentBody) ? vo.contentBody : new String(vo.contentBody);
            this.contentTitle = StringUtils.isEmpty(vo.contentTitle) ? vo.contentTitle : new String(vo.contentTitle);
            this.regDt = StringUtils.isEmpty(vo.regDt) ? vo.regDt : new String(vo.regDt);
            // Counters are primitives, so later changes to either object's counts do not reach the
            // other.
            this.postCount = vo.postCount;
            this.jjang2yaCount = vo.jjang2yaCount;
            this.shareCount = vo.shareCount;
            this.subContentId = StringUtils.isEmpty(vo.subContentId) ? vo.subContentId : new String(vo.subContentId);
            // Always wraps vo.playData in a new object. When vo.playData is null, the copy gets a
            // play-data object whose eight fields are all null rather than a null reference.
            this.playData = new StoryDetailResultDataPlayData(vo.playData);
            this.tag = StringUtils.isEmpty(vo.tag) ? vo.tag : new String(vo.tag);
            this.copyCount = vo.copyCount;
            this.copyYn = StringUtils.isEmpty(vo.copyYn) ? vo.copyYn : new String(vo.copyYn);
            this.widgetSeq = StringUtils.isEmpty(vo.widgetSeq) ? vo.widgetSeq : new String(vo.widgetSeq);
            // Copied on its own, not recomputed from regDt.
            this.regDtByDate = vo.regDtByDate;
            // Reset to "1" instead of taken from vo. A value set on the source through setAvtType1
            // is not carried into the copy.
            this.avtType1 = "1";
            this.avtType = StringUtils.isEmpty(vo.avtType) ? vo.avtType : new String(vo.avtType);
            this.reactionYn = StringUtils.isEmpty(vo.reactionYn) ? vo.reactionYn : new String(vo.reactionYn);
            this.originHompyId = StringUtils.isEmpty(vo.originHompyId) ? vo.originHompyId : new String(vo.originHompyId);
            this.originThumbnail = StringUtils.isEmpty(vo.originThumbnail) ? vo.originThumbnail : new String(vo.originThumbnail);
            this.originNickName = StringUtils.isEmpty(vo.originNickName) ? vo.originNickName : new String(vo.originNickName);
            this.originUserNo = StringUtils.isEmpty(vo.originUserNo) ? vo.originUserNo : new String(vo.originUserNo);
            this.friendRelation = StringUtils.isEmpty(vo.friendRelation) ? vo.friendRelation : new String(vo.friendRelation);
            this.accountBadgeUrl = StringUtils.isEmpty(vo.accountBadgeUrl) ? vo.accountBadgeUrl : new String(vo.accountBadgeUrl);
            this.likeYn = StringUtils.isEmpty(vo.likeYn) ? vo.likeYn : new String(vo.likeYn);
            this.totalViewCount = vo.totalViewCount;
            // Width and height are copied as given, with no check for zero or negative values.
            this.width = vo.width;
            this.height= vo.height;
            this.auth = StringUtils.isEmpty(vo.auth) ? vo.auth : new String(vo.auth);
            this.widgetName = StringUtils.isEmpty(vo.widgetName) ? vo.widgetName : new String(vo.widgetName);
            this.uploadType = StringUtils.isEmpty(vo.uploadType) ? vo.uploadType : new String(vo.uploadType);
            this.searchYn = StringUtils.isEmpty(vo.searchYn) ? vo.searchYn : new String(vo.searchYn);
            this.isFriend = StringUtils.isEmpty(vo.isFriend) ? vo.isFriend : new String(vo.isFriend);
            this.isLink = StringUtils.isEmpty(vo.isLink) ? vo.isLink : new String(vo.isLink);
            this.targetTid = StringUtils.isEmpty(vo.targetTid) ? vo.targetTid : new String(vo.targetTid);
            this.tid = StringUtils.isEmpty(vo.tid) ? vo.tid : new String(vo.tid);
            this.friendStatus = StringUtils.isEmpty(vo.friendStatus) ? vo.friendStatus : new String(vo.friendStatus);
            this.originStatus = StringUtils.isEmpty(vo.originStatus) ? vo.originStatus : new String(vo.originStatus);
        }
    }
    public String getContentTypeCode() {
        return contentTypeCode;
    }
    public void setContentTypeCode(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }
    public String getContentNo() {
        return contentNo;
    }
    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
    public String getContentBody() {
        return contentBody;
    }
    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }
    public String getContentTitle() {
        return contentTitle;
    }
    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }
    public String getRegDt() {
        return regDt;
    }
    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }
    public int getPostCount() {
        return postCount;
    }
    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
    public int getJjang2yaCount() {
        return jjang2yaCount;
    }
    public void setJjang2yaCount(int jjang2yaCount) {
        this.jjang2yaCount = jjang2yaCount;
    }
    public String getSubContentId() {
        return subContentId;
    }
    public void setSubContentId(String subContentId) {
        this.subContentId = subContentId;
    }
    public StoryDetailResultDataPlayData getPlayData() {
        return playData;
    }
    /**
     * Stores the given reference as is, null included. Unlike the copy constructor, it makes no
     * copy, so later changes to that object show through this instance.
     */
    public void setPlayData(StoryDetailResultDataPlayData playData) {
        this.playData = playData;
    }
    public String getWidgetSeq() {
        return widgetSeq;
    }
    public void setWidgetSeq(String widgetSeq) {
        this.widgetSeq = widgetSeq;
    }
    public long getRegDtByDate() {
        return regDtByDate;
    }
    public void setRegDtByDate(long regDtByDate) {
        this.regDtByDate = regDtByDate;
    }
    public int getShareCount() {
        return shareCount;
    }
    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
    public StoryDetailResultContentUser getContentUser() {
        return contentUser;
    }
    /**
     * Same as setPlayData: the reference is shared with the caller, not copied.
     */
    public void setContentUser(StoryDetailResultContentUser contentUser) {
        this.contentUser = contentUser;
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public long getCopyCount() {
        return copyCount;
    }
    /**
     * copyCount is a long while the other counters are int, so only this count can exceed the int
     * range.
     */
    public void setCopyCount(long copyCount) {
        this.copyCount = copyCount;
    }
    public String getCopyYn() {
        return copyYn;
    }
    public void setCopyYn(String copyYn) {
        this.copyYn = copyYn;
    }
    public String getAvtType() {
        return avtType;
    }
    public void setAvtType(String avtType) {
        this.avtType = avtType;
    }
    public String getAvtType1() {
        return avtType1;
    }
    public void setAvtType1(String avtType1) {
        this.avtType1 = avtType1;
    }
    public String getReactionYn() {
        return reactionYn;
    }
    public void setReactionYn(String reactionYn) {
        this.reactionYn = reactionYn;
    }
    public String getOriginHompyId() {
        return originHompyId;
    }
    public void setOriginHompyId(String originHompyId) {
        this.originHompyId = originHompyId;
    }
    public String getOriginThumbnail() {
        return originThumbnail;
    }
    public void setOriginThumbnail(String originThumbnail) {
        this.originThumbnail = originThumbnail;
    }
    public String getOriginNickName() {
        return originNickName;
    }
    public void setOriginNickName(String originNickName) {
        this.originNickName = originNickName;
    }
    public String getOriginUserNo() {
        return originUserNo;
    }
    public void setOriginUserNo(String originUserNo) {
        this.originUserNo = originUserNo;
    }
    public String getFriendRelation() {
        return friendRelation;
    }
    public void setFriendRelation(String friendRelation) {
        this.friendRelation = friendRelation;
    }
    public String getAccountBadgeUrl() {
        return accountBadgeUrl;
    }
    public void setAccountBadgeUrl(String accountBadgeUrl) {
        this.accountBadgeUrl = accountBadgeUrl;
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
    public String getLikeYn() {
        return likeYn;
    }
    public void setLikeYn(String likeYn) {
        this.likeYn = likeYn;
    }
    public int getTotalViewCount() {
        return totalViewCount;
    }
    public void setTotalViewCount(int totalViewCount) {
        this.totalViewCount = totalViewCount;
    }
    /**
     * Because the accessors are named getAUTH and setAUTH, JavaBeans introspection reports the
     * property as AUTH, not auth. Names whose first two letters are capitals keep their case.
     */
    public String getAUTH() {
        return auth;
    }
    public void setAUTH(String auth) {
        this.auth = auth;
    }
    public String getWidgetName() {
        return widgetName;
    }
    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }
    public String getUploadType() {
        return uploadType;
    }
    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }
    public String getSearchYn() {
        return searchYn;
    }
    public void setSearchYn(String searchYn) {
        this.searchYn = searchYn;
    }
    /**
     * isFriend and isLink are strings, so their getters take the get prefix, and introspection
     * names the properties isFriend and isLink.
     */
    public String getIsFriend() {
        return isFriend;
    }
    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }
    public String getIsLink() {
        return isLink;
    }
    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }
    public String getTargetTid() {
        return targetTid;
    }
    public void setTargetTid(String targetTid) {
        this.targetTid = targetTid;
    }
    public String getTid() {
        return tid;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getFriendStatus() {
        return friendStatus;
    }
    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }
    public String getOriginStatus() {
        return originStatus;
    }
    public void setOriginStatus(String originStatus) {
        // Like every setter here, it stores the value without validation, so any string or null is
        // accepted.
        this.originStatus = originStatus;
    }
   
}
