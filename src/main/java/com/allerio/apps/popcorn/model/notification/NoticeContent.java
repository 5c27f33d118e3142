/*
 * Describes the post a notification points to through four strings: its number, type code, image
 * and the nickname of whoever registered it. Each has a plain getter and setter and no checks.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 알림이 가리키는 글.
 */
public class NoticeContent extends BaseVo {

    private static final long serialVersionUID = 4082455005052352883L;

    private String contentNo;
    /**
     * The type code is stored as raw text and mapped to nothing here, so callers decide what each
     * code means.
     */
    private String contentTypeCode;
    private String contentImage;
    private String contentRegNickName;

    public String getContentNo() {
        return contentNo;
    }

    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }

    public String getContentTypeCode() {
        return contentTypeCode;
    }

    public void setContentTypeCode(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getContentRegNickName() {
        return contentRegNickName;
    }

    public void setContentRegNickName(String contentRegNickName) {
        this.contentRegNickName = contentRegNickName;
    }
}
