// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException() {
    super();
  }

  public FacebookException(String message) {
    super(message);
  }

  public FacebookException(Throwable throwable) {
    super(throwable);
  }
}
