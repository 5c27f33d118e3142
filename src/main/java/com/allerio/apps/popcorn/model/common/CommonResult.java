package com.allerio.apps.popcorn.model.common;

/**
 * 아이디 중복여부, 로그아웃처리 Data 객채
 */
public class CommonResult extends BaseVo {
    /**
     * Adds no fields; only the result code, message and count are used.
     */
    private static final long serialVersionUID = 6161499415926994055L;

}
