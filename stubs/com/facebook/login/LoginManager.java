// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): login.LoginManager. Facebook login
// is not available here: a login attempt ends as cancelled, delivered to the registered callback through the
// CallbackManager as the activity result RESULT_CANCELED, as when the login activity is closed.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
  /** Request code of the login activity. */
  static final int LOGIN_REQUEST_CODE = 64206;

  private static volatile LoginManager instance;

  private CallbackManager callbackManager;

  LoginManager() { }

  public static LoginManager getInstance() {
    if (instance == null) {
      synchronized (LoginManager.class) {
        if (instance == null) {
          instance = new LoginManager();
        }
      }
    }
    return instance;
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
    // A manager that is not a CallbackManagerImpl fails with ClassCastException at the cast below,
    // where the SDK throws FacebookException.
    this.callbackManager = callbackManager;
    ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
      @Override public boolean onActivityResult(int resultCode, Intent data) {
        // Only a cancel reaches the callback; any other result code is swallowed, where the SDK
        // turns it into onSuccess or onError.
        if (resultCode == Activity.RESULT_CANCELED) {
          callback.onCancel();
        }
        return true;
      }
    });
  }

  /** Starts a login; it ends as cancelled (no Facebook login here). */
  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    endCancelled();
  }

  /** Starts a login; it ends as cancelled (no Facebook login here). */
  public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
    endCancelled();
  }

  private void endCancelled() {
    final CallbackManager manager = callbackManager;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (manager != null) {
          manager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
      }
    });
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
  }
}
