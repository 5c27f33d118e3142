/*
 * Plain data holder for one avatar category: number, name and thumbnail, all Strings, passed
 * through getters and setters without checks.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 아바타 분류 하나.
 */
public class AvatarCategoryItem extends BaseVo {

    private static final long serialVersionUID = 3599219558901941357L;

    /**
     * The category number is text, so it is compared as a String, not numerically.
     */
    private String categoryNo;
    private String categoryName;
    private String thumbnail;

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
