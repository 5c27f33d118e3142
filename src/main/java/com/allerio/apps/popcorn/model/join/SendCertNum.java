/*
 * Declares no fields of its own, so it holds only what BaseVo provides.
 */
package com.allerio.apps.popcorn.model.join;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 인증번호 보내기 응답. 결과 코드와 메시지만 쓴다.
 */
public class SendCertNum extends BaseVo {

    private static final long serialVersionUID = 2183393229470237172L;
}
