// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth 16.x, not served): the GoogleSignInApi behind
// Auth.GoogleSignInApi. Nobody is signed in: the sign-in intent opens SignInHubActivity, which ends cancelled;
// a result read from any intent carries that status, or the one the intent holds, and no account.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SignInApiImpl implements GoogleSignInApi {
  @Override public Intent getSignInIntent(GoogleApiClient client) {
    return new Intent(client.getContext(), SignInHubActivity.class);
  }

  @Override public GoogleSignInResult getSignInResultFromIntent(Intent data) {
    if (data == null) {
      return null;
    }
    int code = data.getIntExtra(SignInHubActivity.EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
    return new GoogleSignInResult(null, new Status(code));
  }

  @Override public PendingResult<Status> signOut(GoogleApiClient client) {
    // Complete at once and without using the client; the real call goes through the client and
    // completes later.
    return PendingResult.completed(Status.RESULT_SUCCESS);
  }
}
