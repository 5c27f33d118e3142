/*
 * Connects the Facebook SDK login to the shared SNS join flow. onAttach keeps the host activity,
 * which loginClick needs, and keeps the host as SNSLoginInterface only when it implements that.
 * onCreate registers a callback with the process-wide LoginManager through this fragment's
 * CallbackManager. loginClick opens the SDK login, whose result reaches that callback only when
 * the host forwards onActivityResult here. On success requestMe fetches id, name and email
 * asynchronously, fills mSNSUserInfo with type F and the token, and calls snsOverlapJoinStart;
 * cancel and error only clear mSNSUserInfo.
 */
package com.allerio.apps.popcorn.ui.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.join.SNSUserInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelridor.minihompy.R;

import org.json.JSONObject;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Facebook sign-in of the older login screens. It has no UI of its own: the host's Facebook
 * button calls {@link #loginClick()}, and the host hands activity results to
 * {@link #onActivityResult}. A logged-in account's id, name and email are read from the Graph
 * "me" request and then go through the SNS overlap-join check.
 */
public class FacebookFragment extends SNSFragment {

    /**
     * Created in onCreate and null before it; it routes the forwarded activity results to the
     * login callback registered there.
     */
    private CallbackManager callbackManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFActivity = activity;
        if (activity instanceof SNSLoginInterface) {
            mSNSLoginInterface = (SNSLoginInterface) activity;
        }
        mChocoApplication = ChocoApplication.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // This callback fires only for results passed into callbackManager from onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestMe(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Timber.d("Facebook login cancelled");
                // getActivity() may be null after detach, which is harmless because resetResult
                // ignores its context.
                resetResult(getActivity());
            }

            @Override
            public void onError(FacebookException error) {
                Timber.w("Facebook login failed: %s", error);
                resetResult(getActivity());
                // The toast is skipped when the fragment is detached or the host is closing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastManager.showToast(getActivity(), R.string.str_getting_failed_facebook_login_info);
                }
            }
        });
    }

    /** Starts the Facebook login with the profile and email permissions. */
    public void loginClick() {
        // The SDK needs a live activity to start its login screen from, so without one the click
        // is ignored.
        if (mFActivity == null || mFActivity.isFinishing()) {
            return;
        }
        LoginManager.getInstance().logInWithReadPermissions(mFActivity, Arrays.asList("public_profile", "email"));
    }

    private void requestMe(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The Graph reply arrives later; if the host went away meanwhile, the result is
                // dropped and the join check never runs.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mSNSUserInfo = new SNSUserInfo();
                mSNSUserInfo.setType("F");
                mSNSUserInfo.setSnsAccessToken(accessToken == null ? null : accessToken.getToken());
                // A failed request gives a null object, leaving only type and token set; optString
                // gives an empty string, not null, for a missing field.
                if (object != null) {
                    mSNSUserInfo.setId(object.optString("id"));
                    mSNSUserInfo.setName(object.optString("name"));
                    mSNSUserInfo.setEmail(object.optString("email"));
                }
                // An account without an email is refused with a toast inside the check.
                snsOverlapJoinStart(FACEBOOK);
            }
        });
        Bundle parameters = new Bundle();
        // Asks the Graph API for exactly the three fields read in the callback.
        parameters.putString("fields", "id,email,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host must forward its results here for the login outcome to reach the callback; a
        // null manager means onCreate has not run yet.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logoutSNS() {
        // Clears the access token and profile the SDK holds for the current user.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void resetResult(Context context) {
        // Only the collected user info is cleared; the SDK login itself stays until logoutSNS.
        mSNSUserInfo = null;
    }
}
