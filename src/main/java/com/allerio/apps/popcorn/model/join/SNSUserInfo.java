/*
 * User data from an SNS sign-in: sign-up type, SNS id, name, email and access token. All are
 * strings stored exactly as set. Nothing here checks that type and id belong together or that the
 * token is present, so callers must fill whatever the next step needs.
 */
package com.allerio.apps.popcorn.model.join;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * SNS 로그인으로 받은 사용자 정보 (가입 유형, SNS id, 이름, 메일, 접근 토큰).
 */
public class SNSUserInfo extends BaseVo {

    private static final long serialVersionUID = 937435203999925483L;

    private String type;
    private String id;
    private String name;
    private String email;
    /**
     * The access token is kept as given, so any copy or log of this object carries the token with
     * it.
     */
    private String snsAccessToken;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSnsAccessToken() {
        return snsAccessToken;
    }

    public void setSnsAccessToken(String snsAccessToken) {
        this.snsAccessToken = snsAccessToken;
    }
}
