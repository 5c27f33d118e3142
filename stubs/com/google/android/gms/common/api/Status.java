// Stand-in for Google Play services base (com.google.android.gms:play-services-base, not served): Status.
package com.google.android.gms.common.api;

public final class Status implements Result {
  public static final Status RESULT_SUCCESS = new Status(0);

  private final int statusCode;

  public Status(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean isSuccess() {
    return statusCode <= 0;
  }

  @Override public Status getStatus() {
    return this;
  }
}
