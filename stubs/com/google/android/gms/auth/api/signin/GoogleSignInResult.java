// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth 16.x, not served): signin.GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {
  private final Status status;
  private final GoogleSignInAccount account;

  public GoogleSignInResult(GoogleSignInAccount account, Status status) {
    this.account = account;
    this.status = status;
  }

  @Override public Status getStatus() {
    return status;
  }

  public boolean isSuccess() {
    return status.isSuccess();
  }

  public GoogleSignInAccount getSignInAccount() {
    return account;
  }
}
