/*
 * Plain data holder for one address entry, and the element type of the address book, friend and
 * celebrity result lists. Every field, flags and counts included, is a String, so callers compare
 * or parse values themselves; groupList is the only nested value. Getters and setters read and
 * write fields directly, with no checks, defaults or copies.
 */
package com.allerio.apps.popcorn.model.addr;

import com.allerio.apps.popcorn.model.common.BaseVo;
import java.util.List;

/**
 * 주소록(친구) 한 명. 서버 주소록 응답과 ADDRESS 테이블의 한 줄. groupList 는 속한 그룹, allCnt 는 목록 전체 수.
 */
public class AddressItem extends BaseVo {

    private static final long serialVersionUID = 5147355842436658262L;

    /**
     * userNo, addrNo and friendUserNo are three separate fields. Nothing here links them or checks
     * them against each other.
     */
    private String userNo;
    private String addrNo;
    private String friendUserNo;
    /**
     * firstName, secondName and fullName are stored independently; setting the first two never
     * updates fullName.
     */
    private String firstName;
    private String secondName;
    private String fullName;
    /**
     * countryTelNo, hpNo and hpNoE164 are separate strings with no conversion between them here.
     */
    private String countryTelNo;
    private String hpNo;
    private String email;
    /**
     * isFavorite, isNew, isBlock and isMulti are flags held as text. They must be compared as
     * strings rather than tested as booleans, and they stay null when unset.
     */
    private String isFavorite;
    private String isNew;
    private String isBlock;
    private String isMulti;
    /**
     * updateDt is plain text; no parsing or format check happens here.
     */
    private String updateDt;
    private String indexChar;
    private String nickName;
    private String description;
    /**
     * thumbnail and thumbnailLarge are set independently; neither is derived from the other.
     */
    private String thumbnail;
    private String thumbnailLarge;
    private String memo;
    private String hpNoE164;
    private String accountBadgeUrl;
    private String relationCd;
    /**
     * allCnt is a count kept as a String, so it must be parsed before arithmetic, and it is null
     * when never set.
     */
    private String allCnt;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<GroupItem> groupList;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getAddrNo() {
        return addrNo;
    }

    public void setAddrNo(String addrNo) {
        this.addrNo = addrNo;
    }

    public String getFriendUserNo() {
        return friendUserNo;
    }

    public void setFriendUserNo(String friendUserNo) {
        this.friendUserNo = friendUserNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCountryTelNo() {
        return countryTelNo;
    }

    public void setCountryTelNo(String countryTelNo) {
        this.countryTelNo = countryTelNo;
    }

    public String getHpNo() {
        return hpNo;
    }

    public void setHpNo(String hpNo) {
        this.hpNo = hpNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(String isBlock) {
        this.isBlock = isBlock;
    }

    public String getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(String isMulti) {
        this.isMulti = isMulti;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public String getIndexChar() {
        return indexChar;
    }

    public void setIndexChar(String indexChar) {
        this.indexChar = indexChar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailLarge() {
        return thumbnailLarge;
    }

    public void setThumbnailLarge(String thumbnailLarge) {
        this.thumbnailLarge = thumbnailLarge;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHpNoE164() {
        return hpNoE164;
    }

    public void setHpNoE164(String hpNoE164) {
        this.hpNoE164 = hpNoE164;
    }

    public String getAccountBadgeUrl() {
        return accountBadgeUrl;
    }

    public void setAccountBadgeUrl(String accountBadgeUrl) {
        this.accountBadgeUrl = accountBadgeUrl;
    }

    public String getRelationCd() {
        return relationCd;
    }

    public void setRelationCd(String relationCd) {
        this.relationCd = relationCd;
    }

    public String getAllCnt() {
        return allCnt;
    }

    public void setAllCnt(String allCnt) {
        this.allCnt = allCnt;
    }

    public List<GroupItem> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupItem> groupList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this item.
        this.groupList = groupList;
    }
}
