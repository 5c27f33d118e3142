/*
 * Plain data holder for one row linking a section to a group or an address entry. It has an int
 * section id plus user, group and address numbers as Strings.
 */
package com.allerio.apps.popcorn.model.addr;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 주소록 화면의 구역(즐겨찾기 등)에 넣은 그룹이나 친구 (SECTION 테이블의 한 줄).
 */
public class SectionItem extends BaseVo {

    private static final long serialVersionUID = 2380870602086146030L;

    /**
     * As an int, this defaults to 0 when unset, unlike the String fields, which stay null.
     */
    private int sectionId;
    private String userNo;
    private String groupNo;
    private String addrNo;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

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

    public String getAddrNo() {
        return addrNo;
    }

    public void setAddrNo(String addrNo) {
        this.addrNo = addrNo;
    }
}
