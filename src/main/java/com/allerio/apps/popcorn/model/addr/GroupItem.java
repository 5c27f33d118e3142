/*
 * Plain data holder for one address group, also nested in AddressItem.groupList. Every field is a
 * String, counts and flags included, and getters and setters pass values through with no checks.
 */
package com.allerio.apps.popcorn.model.addr;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 주소록 그룹 하나 (ADDRESS_GROUP 테이블의 한 줄).
 */
public class GroupItem extends BaseVo {

    private static final long serialVersionUID = 8759622795455949746L;

    private String userNo;
    private String groupNo;
    private String groupName;
    private String thumbnail;
    private String thumbnailLarge;
    /**
     * memberCnt is a count kept as text and must be parsed before arithmetic. Nothing keeps it in
     * step with any member list.
     */
    private String memberCnt;
    /**
     * isDel is a flag held as a String. It is compared as text, not tested as a boolean, and is
     * null when unset.
     */
    private String isDel;
    /**
     * updateDt is plain text with no parsing or format check here.
     */
    private String updateDt;
    private String description;
    /**
     * relationCd is a plain string; no set of allowed values is checked here.
     */
    private String relationCd;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(String memberCnt) {
        this.memberCnt = memberCnt;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelationCd() {
        return relationCd;
    }

    public void setRelationCd(String relationCd) {
        this.relationCd = relationCd;
    }
}
