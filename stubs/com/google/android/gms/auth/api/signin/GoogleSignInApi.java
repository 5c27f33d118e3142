// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth 16.x, not served): signin.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
  String EXTRA_SIGN_IN_ACCOUNT = "signInAccount";

  Intent getSignInIntent(GoogleApiClient client);

  GoogleSignInResult getSignInResultFromIntent(Intent data);

  PendingResult<Status> signOut(GoogleApiClient client);
}
