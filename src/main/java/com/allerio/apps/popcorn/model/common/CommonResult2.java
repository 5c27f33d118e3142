package com.allerio.apps.popcorn.model.common;

import com.allerio.apps.popcorn.model.common.BaseVoNoSerializable;

/**
 * 결과 코드와 메시지만 있는 응답 (로그아웃, 비밀번호 변경).
 */
public class CommonResult2 extends BaseVoNoSerializable {
}
