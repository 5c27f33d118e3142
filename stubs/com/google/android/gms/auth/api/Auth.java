// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth 16.x, not served): Auth, the sign-in API and its key.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInApiImpl;
import com.google.android.gms.common.api.Api;

public final class Auth {
  public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
  public static final GoogleSignInApi GoogleSignInApi = new SignInApiImpl();

  private Auth() { }
}
