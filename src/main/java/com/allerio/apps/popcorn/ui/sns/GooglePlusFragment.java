/*
 * Runs Google sign-in through GoogleApiClient and hands the signed-in account to the shared SNS
 * join flow. onCreate builds and connects a client that asks for an ID token and email.
 * onCreateView returns a bare View whose click, through onClick, starts the sign-in activity from
 * the host under RC_SIGN_IN. The host must forward its activity results here, where a successful
 * account fills mSNSUserInfo with type G, id, name, email and ID token before snsOverlapJoinStart.
 * The static tryLogout needs no fragment: it builds its own client and signs out on a background
 * thread.
 */
package com.allerio.apps.popcorn.ui.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.join.SNSUserInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.pelridor.minihompy.R;

import timber.log.Timber;

/**
 * Google sign-in of the older login screens. It has no UI of its own: the host's Google button
 * calls {@link #onClick(View)} with {@link #mSignInButton}. The sign-in screen is started by the
 * host activity under {@link #RC_SIGN_IN}, and the host hands the result back through
 * {@link #onActivityResult}; a signed-in account then goes through the SNS overlap-join check.
 */
public class GooglePlusFragment extends SNSFragment implements View.OnClickListener {

    /** Request code of the Google sign-in screen (the login screen forwards it here). */
    public static final int RC_SIGN_IN = 9009;

    /**
     * Values passed to LogoutCallback.onLogoutResult.
     */
    public static final int LOGOUT_SUCCESS = 1;
    public static final int LOGOUT_FAIL = 0;

    /** Gets the outcome of {@link #tryLogout}: {@link #LOGOUT_SUCCESS} or {@link #LOGOUT_FAIL}. */
    public interface LogoutCallback {
        void onLogoutResult(int isLogoutSuccess);
    }

    /** The view that stands for the Google button; clicks on it start the sign-in. */
    public View mSignInButton;

    /**
     * Built and connected in onCreate and disconnected in onDestroy; onClick and logoutSNS use it
     * in between.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Each call makes a new client and starts connecting it; the caller owns it and must
     * disconnect it, and connect() returns before the connection completes.
     */
    private static GoogleApiClient buildClient(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        client.connect();
        return client;
    }

    /**
     * Signs the Google account out; the callback runs on the main thread with the outcome.
     */
    public static void tryLogout(Context context, final LogoutCallback callback) {
        // The application context keeps this temporary client from holding on to a caller
        // activity.
        final GoogleApiClient client = buildClient(context.getApplicationContext());
        // await() blocks and may not run on the main thread, so the sign-out runs on its own named
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    Status status = Auth.GoogleSignInApi.signOut(client).await();
                    // A null or unsuccessful status counts as LOGOUT_FAIL, as does any exception
                    // from await.
                    result = status != null && status.isSuccess() ? LOGOUT_SUCCESS : LOGOUT_FAIL;
                } catch (Exception e) {
                    Timber.w("tryLogout(): %s", e);
                    result = LOGOUT_FAIL;
                }
                // The temporary client is disconnected whatever the outcome, before the callback
                // is posted.
                client.disconnect();
                final int logoutResult = result;
                // Posting to the main looper lets the callback touch views; a null callback simply
                // drops the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLogoutResult(logoutResult);
                        }
                    }
                });
            }
        }, "GoogleLogout").start();
    }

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
        // The client is built from the attached host and lives as long as this fragment.
        googleApiClient = buildClient(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This View has no content of its own; it only routes clicks to onClick.
        mSignInButton = new View(getActivity());
        mSignInButton.setOnClickListener(this);
        return mSignInButton;
    }

    @Override
    public void onDestroy() {
        // Null when onCreate never ran.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (mFActivity == null || mFActivity.isFinishing()) {
            return;
        }
        // The sign-in is started from the host activity, not the fragment, so the result reaches
        // the host first with RC_SIGN_IN unchanged.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        mFActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes belong to other flows and are left alone.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        // A cancelled sign-in or missing data clears the info without any message.
        if (resultCode != Activity.RESULT_OK || data == null) {
            resetResult(getActivity());
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A failure status, or a success without an account, ends in a toast and cleared info.
        GoogleSignInAccount account = result != null && result.isSuccess() ? result.getSignInAccount() : null;
        if (account == null) {
            ToastManager.showToast(getActivity(), R.string.str_getting_failed_facebook_login_info);
            resetResult(getActivity());
            return;
        }
        mSNSUserInfo = new SNSUserInfo();
        mSNSUserInfo.setType("G");
        mSNSUserInfo.setId(account.getId());
        mSNSUserInfo.setName(account.getDisplayName());
        mSNSUserInfo.setEmail(account.getEmail());
        // The ID token is stored as the SNS access token; buildClient asks for it, so it is
        // present for accounts signed in through this client.
        mSNSUserInfo.setSnsAccessToken(account.getIdToken());
        snsOverlapJoinStart(GOOGLE_PLUS);
    }

    @Override
    public void logoutSNS() {
        if (googleApiClient != null) {
            // The returned pending result is not waited on, so the sign-out completes in the
            // background.
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
    }

    @Override
    public void resetResult(Context context) {
        // Only the collected user info is cleared; the Google sign-in stays until logoutSNS.
        mSNSUserInfo = null;
    }
}
