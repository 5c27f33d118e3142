/*
 * Holds the token and user number returned for a login, plus the nested RequestParameters for the
 * values sent to get one. Unlike the response side, RequestParameters has public fields, no
 * accessors and no BaseVo parent, so callers assign its fields directly.
 */
package com.allerio.apps.popcorn.model.user;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 로그인 토큰 발급 응답.
 */
public class TokenIssue extends BaseVo {

    private static final long serialVersionUID = 4284132196118421256L;

    private String token;
    private String userNo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * 토큰 발급 요청 값: 메일, 비밀번호, 비밀번호 암호화 방식, 앱 버전.
     */
    public static class RequestParameters {
        public String email;
        public String password;
        public String encType;
        public String appVersion;
    }

}
