/*
 * Mutable bean that carries one channel record: numeric keys, names, thumbnails, search inputs,
 * counters and yes/no flags, each stored through a plain getter/setter pair with no validation,
 * defaults or derived values. Instances are collected in the channelList of
 * MovieSelectChannelResultData, next to a PageInfo, and MovieSelectChannelList wraps that object.
 * The setters copy nothing and check nothing, so whatever a caller or mapper stores is exactly
 * what the matching getter returns.
 */
package com.allerio.apps.popcorn.model.movie;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Numeric fields are boxed Integer or Long, so an unset value stays null, while most flags are
 * primitive boolean and start as false. Unboxing an unset Integer into an int throws
 * NullPointerException, so callers must null-check first.
 */
public class MovieSelectChannel extends BaseVo {
    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -5889735980763877146L;

    /**
     * Integer key, while channelNo further down is a String, so the two cannot be compared or
     * swapped without a conversion.
     */
    private Integer channelSeq;
    private Integer userNo;
    private Integer categoryNo;
    private Integer tagSeqNo;
    private Integer tagNo;
    private Integer widgetNo;
    private Integer originWidgetSeq;
    private Integer playListNo;
    private String status;
    /**
     * Start of the from/to pairs: fromUserNo and fromWidgetSeq mirror toUserNo and toWidgetSeq,
     * and fromChannelName and toChannelName hold the matching names. Nothing here links the two
     * sides, so each field must be set on its own.
     */
    private Integer followSeq;
    private Integer fromUserNo;
    private Integer fromWidgetSeq;
    private Integer toUserNo;
    private Integer toWidgetSeq;
    private Integer totalFollower;
    private String userThumbnail;
    private String nickname;
    private String channelThumbnail;
    private String channelName;
    private String fromChannelName;
    private String toChannelName;
    /**
     * Kept as a String, unlike blockYN and most other YN flags, which are primitive booleans. Its
     * value is not checked, so any text, null included, is stored as given.
     */
    private String enableYN;
    /**
     * Primitive boolean whose getter is isBlockYN, so bean tools name the property blockYN, and a
     * value that was never set reads false rather than null.
     */
    private boolean blockYN;
    private String widgetTag;
    private String description;
    private String tags;
    private String categoryName;
    /**
     * The getter is spelled getPassWord, so the bean property is passWord with a capital W, and
     * any name-based mapping has to match that spelling exactly.
     */
    private String passWord;
    /**
     * searchKey, searchKeyword and searchType are stored independently; the class neither combines
     * nor validates them.
     */
    private String searchKey;
    private String searchKeyword;
    private String searchType;
    /**
     * regDt is a Long while updDt is a String, so the two cannot be compared or sorted together
     * without converting one of them first.
     */
    private Long regDt;
    private String updDt;
    /**
     * From here through forwardYN the flags are primitive booleans. A new instance has all of them
     * false, and no setter can record an unknown value, so absent and false look the same.
     */
    private boolean defaultYN;
    private boolean privateYN;
    private boolean copyYN;
    private boolean subscribeYN;
    private boolean openYN;
    private boolean adultYN;
    private boolean secretYN;
    private boolean forwardYN;
    /**
     * A String flag paired with the Integer liveId; neither is checked against the other.
     */
    private String liveYN;
    private Integer liveId;
    /**
     * The totals are boxed Integers, so a count that was never set is null, not 0, and arithmetic
     * on it unboxes and throws NullPointerException.
     */
    private Integer totalMovieCount;
    private Integer totalPlayTime;
    private Integer totalCopyCount;
    private String widgetName;
    private Integer channelPollScore;
    private Integer movieSeq;
    private String title;
    private String thumbnail;
    private String channelNo;
    /**
     * A second adult flag, kept apart from adultYN. The two are independent booleans, and nothing
     * keeps them in agreement.
     */
    private boolean channelAdultYN;
    private Integer avtNo;
    private Integer avteventseq;

    public Integer getChannelSeq() {
        return channelSeq;
    }

    public void setChannelSeq(Integer channelSeq) {
        this.channelSeq = channelSeq;
    }

    public Integer getUserNo() {
        return userNo;
    }

    public void setUserNo(Integer userNo) {
        this.userNo = userNo;
    }

    public Integer getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(Integer categoryNo) {
        this.categoryNo = categoryNo;
    }

    public Integer getTagSeqNo() {
        return tagSeqNo;
    }

    public void setTagSeqNo(Integer tagSeqNo) {
        this.tagSeqNo = tagSeqNo;
    }

    public Integer getTagNo() {
        return tagNo;
    }

    public void setTagNo(Integer tagNo) {
        this.tagNo = tagNo;
    }

    public Integer getWidgetNo() {
        return widgetNo;
    }

    public void setWidgetNo(Integer widgetNo) {
        this.widgetNo = widgetNo;
    }

    public Integer getOriginWidgetSeq() {
        return originWidgetSeq;
    }

    public void setOriginWidgetSeq(Integer originWidgetSeq) {
        this.originWidgetSeq = originWidgetSeq;
    }

    public Integer getPlayListNo() {
        return playListNo;
    }

    public void setPlayListNo(Integer playListNo) {
        this.playListNo = playListNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getFollowSeq() {
        return followSeq;
    }

    public void setFollowSeq(Integer followSeq) {
        this.followSeq = followSeq;
    }

    public Integer getFromUserNo() {
        return fromUserNo;
    }

    public void setFromUserNo(Integer fromUserNo) {
        this.fromUserNo = fromUserNo;
    }

    public Integer getFromWidgetSeq() {
        return fromWidgetSeq;
    }

    public void setFromWidgetSeq(Integer fromWidgetSeq) {
        this.fromWidgetSeq = fromWidgetSeq;
    }

    public Integer getToUserNo() {
        return toUserNo;
    }

    public void setToUserNo(Integer toUserNo) {
        this.toUserNo = toUserNo;
    }

    public Integer getToWidgetSeq() {
        return toWidgetSeq;
    }

    public void setToWidgetSeq(Integer toWidgetSeq) {
        this.toWidgetSeq = toWidgetSeq;
    }

    public Integer getTotalFollower() {
        return totalFollower;
    }

    public void setTotalFollower(Integer totalFollower) {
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

    /**
     * Uses the is prefix because the field is a primitive boolean, so introspection sees a read
     * method for the property blockYN.
     */
    public boolean isBlockYN() {
        return blockYN;
    }

    public void setBlockYN(boolean blockYN) {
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

    /**
     * Returns the boxed Long as stored, so null comes back when registration time was never set.
     */
    public Long getRegDt() {
        return regDt;
    }

    public void setRegDt(Long regDt) {
        this.regDt = regDt;
    }

    public String getUpdDt() {
        return updDt;
    }

    public void setUpdDt(String updDt) {
        this.updDt = updDt;
    }

    public boolean isDefaultYN() {
        return defaultYN;
    }

    public void setDefaultYN(boolean defaultYN) {
        this.defaultYN = defaultYN;
    }

    public boolean isPrivateYN() {
        return privateYN;
    }

    public void setPrivateYN(boolean privateYN) {
        this.privateYN = privateYN;
    }

    public boolean isCopyYN() {
        return copyYN;
    }

    public void setCopyYN(boolean copyYN) {
        this.copyYN = copyYN;
    }

    public boolean isSubscribeYN() {
        return subscribeYN;
    }

    public void setSubscribeYN(boolean subscribeYN) {
        this.subscribeYN = subscribeYN;
    }

    public boolean isOpenYN() {
        return openYN;
    }

    public void setOpenYN(boolean openYN) {
        this.openYN = openYN;
    }

    public boolean isAdultYN() {
        return adultYN;
    }

    public void setAdultYN(boolean adultYN) {
        this.adultYN = adultYN;
    }

    public boolean isSecretYN() {
        return secretYN;
    }

    public void setSecretYN(boolean secretYN) {
        this.secretYN = secretYN;
    }

    public boolean isForwardYN() {
        return forwardYN;
    }

    public void setForwardYN(boolean forwardYN) {
        this.forwardYN = forwardYN;
    }

    /**
     * Returns a String, not a boolean, so it is a get accessor rather than an is accessor like the
     * flag getters around it.
     */
    public String getLiveYN() {
        return liveYN;
    }

    public void setLiveYN(String liveYN) {
        this.liveYN = liveYN;
    }

    public Integer getLiveId() {
        return liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    public Integer getTotalMovieCount() {
        return totalMovieCount;
    }

    public void setTotalMovieCount(Integer totalMovieCount) {
        this.totalMovieCount = totalMovieCount;
    }

    public Integer getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setTotalPlayTime(Integer totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    public Integer getTotalCopyCount() {
        return totalCopyCount;
    }

    public void setTotalCopyCount(Integer totalCopyCount) {
        this.totalCopyCount = totalCopyCount;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public Integer getChannelPollScore() {
        return channelPollScore;
    }

    public void setChannelPollScore(Integer channelPollScore) {
        this.channelPollScore = channelPollScore;
    }

    public Integer getMovieSeq() {
        return movieSeq;
    }

    public void setMovieSeq(Integer movieSeq) {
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

    /**
     * Returns the String channelNo, separate from the Integer channelSeq; setting one does not
     * change the other.
     */
    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * Reads the channel-level adult flag only; it says nothing about adultYN.
     */
    public boolean isChannelAdultYN() {
        return channelAdultYN;
    }

    public void setChannelAdultYN(boolean channelAdultYN) {
        this.channelAdultYN = channelAdultYN;
    }

    public Integer getAvtNo() {
        return avtNo;
    }

    public void setAvtNo(Integer avtNo) {
        this.avtNo = avtNo;
    }

    /**
     * Introspection derives the property name avteventseq, all lower case, from this getter,
     * unlike the camel-case avtNo beside it.
     */
    public Integer getAvteventseq() {
        return avteventseq;
    }

    public void setAvteventseq(Integer avteventseq) {
        this.avteventseq = avteventseq;
    }

}
