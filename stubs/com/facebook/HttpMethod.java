// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): HttpMethod.
package com.facebook;

public enum HttpMethod {
  GET,
  POST,
  DELETE,
}
