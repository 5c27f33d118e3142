// Stand-in for Google Play services auth (com.google.android.gms:play-services-auth 16.x, not served): signin.internal.SignInHubActivity, the
// screen that the sign-in intent opens. Google sign-in is not available here: the screen closes at once with
// RESULT_CANCELED and the cancelled status, as when the user backs out. (The library's manifest declares it;
// the app's manifest must, for it to start.)
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

public class SignInHubActivity extends Activity {
  static final String EXTRA_STATUS_CODE = "googleSignInStatus";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent result = new Intent();
    result.putExtra(EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
    setResult(RESULT_CANCELED, result);
    finish();
  }
}
