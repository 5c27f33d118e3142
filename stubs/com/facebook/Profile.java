// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): Profile. With nobody signed in there is
// no current profile, and fetching one for the current token leaves it so.
package com.facebook;

import android.net.Uri;

public final class Profile {
  private static Profile currentProfile;

  private final String id;
  private final String name;

  Profile(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public static Profile getCurrentProfile() {
    return currentProfile;
  }

  public static void setCurrentProfile(Profile profile) {
    currentProfile = profile;
  }

  /** Loads the current token's profile; without a token the current profile is cleared. */
  public static void fetchProfileForCurrentAccessToken() {
    // With a token this does nothing, where the SDK loads the profile from the Graph API.
    if (AccessToken.getCurrentAccessToken() == null) {
      setCurrentProfile(null);
    }
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Uri getProfilePictureUri(int width, int height) {
    return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
        .appendQueryParameter("width", String.valueOf(width))
        .appendQueryParameter("height", String.valueOf(height))
        .build();
  }
}
