/*
 * Holds one shop category as plain fields: its own, parent and root numbers, its depth and order,
 * two names, a group number, two image paths, a count and a flag. Nothing here links categories to
 * one another, checks depth against the parent chain or sorts by order; each accessor stores or
 * returns its value unchanged. Through BaseVo each category is Serializable and also carries a
 * result code, a message and a count.
 */
package com.allerio.apps.popcorn.model.chatShop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ChatShopCategory extends BaseVo {

    /**
     * Fixes the version of the serialized form; changing it makes categories serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5387111968087499609L;

    /**
     * 카테고리번호
     */
    private Integer categoryno;

    /**
     * 상위카테고리번호
     */
    private Integer parentno;
    /**
     * 루트카테고리번호
     */
    private Integer rootno;
    /**
     * 계층
     */
    private Integer depth;
    /**
     * 순서
     */
    private Integer orderno;
    /**
     * 카테고리명
     */
    private String name;
    /**
     * 최하위 카테고리명
     */
    private String lname;
    /**
     * 카테고리그룹번호
     */
    private Integer categorygroupno;
    /**
     * 카테고리이미지 경로
     */
    private String iconimagepath;
    /**
     * 내용물 이미지 경로
     */
    private String thumbimagepath;
    /**
     * 카테고리건수
     */
    private Integer categorycnt;

    /**
     * 신규 아이콘 추가 여부(Y:New)
     */
    private String newiconyn;


    /**
     * The Integer fields here are boxed and start as null, so unboxing a missing value such as
     * categoryno into an int throws NullPointerException.
     */
    public Integer getCategoryno() {
        return categoryno;
    }


    public void setCategoryno(Integer categoryno) {
        this.categoryno = categoryno;
    }


    public Integer getParentno() {
        return parentno;
    }


    public void setParentno(Integer parentno) {
        this.parentno = parentno;
    }


    public Integer getRootno() {
        return rootno;
    }


    public void setRootno(Integer rootno) {
        this.rootno = rootno;
    }


    public Integer getDepth() {
        return depth;
    }


    public void setDepth(Integer depth) {
        this.depth = depth;
    }


    public Integer getOrderno() {
        return orderno;
    }


    public void setOrderno(Integer orderno) {
        this.orderno = orderno;
    }


    public String getName() {
        return name;
    }


    /**
     * Name setters store the string as given, so null or empty names pass through unchanged.
     */
    public void setName(String name) {
        this.name = name;
    }


    public String getLname() {
        return lname;
    }


    public void setLname(String lname) {
        this.lname = lname;
    }


    public Integer getCategorygroupno() {
        return categorygroupno;
    }


    public void setCategorygroupno(Integer categorygroupno) {
        this.categorygroupno = categorygroupno;
    }


    public String getIconimagepath() {
        return iconimagepath;
    }


    public void setIconimagepath(String iconimagepath) {
        this.iconimagepath = iconimagepath;
    }


    public String getThumbimagepath() {
        return thumbimagepath;
    }


    public void setThumbimagepath(String thumbimagepath) {
        this.thumbimagepath = thumbimagepath;
    }


    public Integer getCategorycnt() {
        return categorycnt;
    }


    public void setCategorycnt(Integer categorycnt) {
        this.categorycnt = categorycnt;
    }


    public String getNewiconyn() {
        return newiconyn;
    }


    /**
     * Stores the flag string as given; nothing here checks it against the Y value noted on the
     * field, so other values and null pass through.
     */
    public void setNewiconyn(String newiconyn) {
        this.newiconyn = newiconyn;
    }


}
