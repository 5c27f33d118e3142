// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth 16.x, not served): signin.GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
  public static final int SIGN_IN_FAILED = 12500;
  public static final int SIGN_IN_CANCELLED = 12501;

  private GoogleSignInStatusCodes() { }
}
