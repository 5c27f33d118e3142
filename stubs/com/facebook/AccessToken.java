// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): AccessToken.
// No one signs in through the stand-in, so there is no current token.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
  private static AccessToken currentAccessToken;

  private final String token;
  private final Set<String> permissions;

  AccessToken(String token, Set<String> permissions) {
    this.token = token;
    this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
  }

  /** The signed-in user's token, or null when nobody is signed in. */
  public static AccessToken getCurrentAccessToken() {
    return currentAccessToken;
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    // This only sets a static field: unlike the SDK, the token is not cached across launches, nor
    // broadcast to trackers.
    currentAccessToken = accessToken;
  }

  public String getToken() {
    return token;
  }

  public Set<String> getPermissions() {
    return permissions;
  }
}
