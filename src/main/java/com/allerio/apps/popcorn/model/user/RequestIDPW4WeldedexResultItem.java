/*
 * Stores three strings (userid, passwd and userno) with plain accessors and no checks. The
 * all-lower-case userno gives a bean property named userno, unlike userNo in the other models, so
 * anything that maps by property name must use that spelling.
 */
package com.allerio.apps.popcorn.model.user;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 통합 계정 전환에 쓰는 아이디, 비밀번호, 사용자 번호.
 */
public class RequestIDPW4WeldedexResultItem extends BaseVo {

    private static final long serialVersionUID = 1115060201087468608L;

    private String userid;
    private String passwd;
    private String userno;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }
}
