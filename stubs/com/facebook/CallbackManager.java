// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): CallbackManager, which hands
// activity results to the login and share callbacks registered with it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager create() {
      return new CallbackManagerImpl();
    }
  }
}
