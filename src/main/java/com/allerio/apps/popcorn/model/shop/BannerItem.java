/*
 * Holds one shop banner as four strings (sequence, title, image URL and link URL) with plain
 * accessors. The URLs are stored as given and are never parsed or checked here.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 상점 배너 하나.
 */
public class BannerItem extends BaseVo {

    private static final long serialVersionUID = 4943759463624094578L;

    private String bannerSeq;
    private String title;
    private String imageUrl;
    /**
     * The link target is only stored here; nothing in this class follows or validates it.
     */
    private String linkUrl;

    public String getBannerSeq() {
        return bannerSeq;
    }

    public void setBannerSeq(String bannerSeq) {
        this.bannerSeq = bannerSeq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
