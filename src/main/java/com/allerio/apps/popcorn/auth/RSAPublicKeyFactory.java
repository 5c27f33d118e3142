/*
 * Adds no behaviour of its own: the constructor only passes the Context to the library factory,
 * and all fetching and storage are inherited unchanged.
 */
package com.allerio.apps.popcorn.auth;

import android.content.Context;

/**
 * 로그인 비밀번호 암호화에 쓰는 RSA 공개키를 서버에서 받아 보관한다.
 * <p/>
 * weldedex lib 의 RSAPublicKeyFactory 와 같은 일(같은 인증 서버의 공개키)이라 그것을 그대로 쓴다.
 */
public class RSAPublicKeyFactory extends com.weldedex.lib.auth.data.RSAPublicKeyFactory {

    public RSAPublicKeyFactory(Context context) {
        super(context);
    }
}
