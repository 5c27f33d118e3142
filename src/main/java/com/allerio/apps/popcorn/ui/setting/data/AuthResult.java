package com.allerio.apps.popcorn.ui.setting.data;

import com.weldedex.lib.auth.data.AuthTokenData;

/**
 * The reply of the blocking access-token request: the same token fields (access and refresh
 * token, type, lifetime, user id, auto-login) as {@link AuthTokenData}.
 */
public class AuthResult extends AuthTokenData {
}
