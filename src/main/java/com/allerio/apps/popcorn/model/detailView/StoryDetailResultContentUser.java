/*
 * Author details for a story detail view, kept as four strings. The copy constructor duplicates
 * another instance field by field, along with the inherited result code, message and data count.
 * It leaves every field null when given null.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;
import org.apache.commons.lang.StringUtils;

/**
 * 글 상세의 작성자 정보 (사용자 번호, 닉네임, 이름, 프로필 사진).
 */
public class StoryDetailResultContentUser extends BaseVo {

    private static final long serialVersionUID = 6400784897788877731L;

    private String userNo;
    private String nickName;
    private String inputUserName;
    private String profileImageUrl;

    /**
     * 복사 생성자. vo 가 null 이면 빈 정보.
     */
    public StoryDetailResultContentUser(StoryDetailResultContentUser vo) {
        if (vo != null) {
            // Each non-empty string is copied into a distinct object. Null or empty values are
            // reused as they are, since StringUtils.isEmpty is true for both and new String(null)
            // would throw a NullPointerException. The same rule applies to the next three lines.
            this.userNo = StringUtils.isEmpty(vo.userNo) ? vo.userNo : new String(vo.userNo);
            this.nickName = StringUtils.isEmpty(vo.nickName) ? vo.nickName : new String(vo.nickName);
            this.inputUserName = StringUtils.isEmpty(vo.inputUserName) ? vo.inputUserName : new String(vo.inputUserName);
            this.profileImageUrl = StringUtils.isEmpty(vo.profileImageUrl) ? vo.profileImageUrl : new String(vo.profileImageUrl);
            // Result code, message and data count belong to the base class, so they are copied
            // through its accessors. Without these three calls, the copy would keep the base
            // defaults instead of the source's values.
            setResultCode(vo.getResultCode());
            setResultMessage(vo.getResultMessage());
            setResultDataCount(vo.getResultDataCount());
        }
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInputUserName() {
        return inputUserName;
    }

    public void setInputUserName(String inputUserName) {
        this.inputUserName = inputUserName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
