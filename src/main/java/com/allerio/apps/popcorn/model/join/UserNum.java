/*
 * Holds one user number as a string rather than a number. It keeps whatever form was set and is
 * null until set.
 */
package com.allerio.apps.popcorn.model.join;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 가입 응답: 새 사용자 번호.
 */
public class UserNum extends BaseVo {

    private static final long serialVersionUID = 7737864970986732151L;

    private String userNo;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
