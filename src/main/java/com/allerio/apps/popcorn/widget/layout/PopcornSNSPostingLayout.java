/*
 * Wraps a Facebook share toggle in a LinearLayout and walks the user through Facebook login until
 * the publish permission is granted, then records auto-posting as on. updateFacebookPostingLayout
 * is the entry point: with no access token it hands off to loginToFacebook, which registers a
 * callback on the shared static CallbackManager and requests publish permission; a successful
 * login comes back into updateFacebookPostingLayout. The host activity must forward its activity
 * results through onActivityResult, or the login result never reaches that callback. The static
 * setSNSAutoPosting and getSNSAutoPosting helpers keep "Y"/"N" flags in the app settings table.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.pelridor.minihompy.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PopcornSNSPostingLayout extends LinearLayout {

    private static final String TAG = PopcornSNSPostingLayout.class.getSimpleName();

    private static final List<String> EMAIL_PERMISSIONS = Arrays.asList("email");

    /**
     * The single permission requested by both login paths, and checked with hasAllPermissions
     * before posting is marked on or a story is published.
     */
    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

    private boolean loginPending;

    private Activity activity;

    private boolean postingEnabled = false;

    private View rootLayout;

    private TextView facebookShareView;

    private boolean loginSuccess = false;

    private Context context;

    private String email;
    private String name;

    /**
     * Static, so every instance shares it; each loginToFacebook call without a token replaces it,
     * and onActivityResult forwards to whichever manager was created last.
     */
    static CallbackManager callbackManager;

    /**
     * Inflates the share layout into this view and takes the inflating context as the host
     * activity; onCreate can replace that activity later.
     */
    public PopcornSNSPostingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.new_registration_posting_layout, this);
        rootLayout = (View) findViewById(R.id.parent_layout);
        facebookShareView = (TextView) findViewById(R.id.share_to_facebook);
        if(activity == null) {
            // The cast throws ClassCastException if the view is inflated from a context that is
            // not an Activity, such as the application context.
            activity = (Activity) context;
        }
    }

    /**
     * Has three outcomes: no token starts login, a token without publish_actions requests that
     * permission and returns, and a token holding it turns posting on. A null permission set does
     * nothing at all.
     */
    public void updateFacebookPostingLayout() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken == null) {
            // The loading flag is raised before login so LiveFActivity can show progress; this
            // class never lowers it.
            if(activity instanceof LiveFActivity) {
                ((LiveFActivity) activity).setIsFacebookLoading(true);
            }

            loginToFacebook();
            return;
        }

        Set<String> permissions = accessToken.getPermissions();

        if (permissions != null) {

            Profile profile = Profile.getCurrentProfile();
            if(profile != null) {
                profile.getName();
            }

            if (!hasAllPermissions(PUBLISH_PERMISSIONS, permissions)) {

                if(activity instanceof LiveFActivity) {
                    ((LiveFActivity) activity).setIsFacebookLoading(true);
                }

                LoginManager.getInstance().logInWithPublishPermissions(activity, PUBLISH_PERMISSIONS);

                return;
            }

            loginPending = false;

            if(activity instanceof LiveFActivity) {
                ((LiveFActivity) activity).getView().getMenuPanel().setSelectedFBIcon();

                // The "Y" flag is stored only when the host is LiveFActivity; other hosts get no
                // stored setting.
                setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "Y");
            }

        }

    }

    private void loginToFacebook() {

        // The token is checked again; if one appeared since the caller looked, control goes
        // straight back to updateFacebookPostingLayout.
        if(AccessToken.getCurrentAccessToken() == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                // Re-entering updateFacebookPostingLayout now finds a token, so the next pass
                // checks permissions instead of logging in again.
                public void handleLoginResult(LoginResult loginResult) {
                    loginSuccess = true;
                    updateFacebookPostingLayout();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                }
            });

            LoginManager.getInstance().logInWithPublishPermissions(activity, PUBLISH_PERMISSIONS);
        } else {
            updateFacebookPostingLayout();
        }
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    /**
     * Returns false with no token or without publish_actions; true only means the feed POST was
     * sent asynchronously, and its outcome is not reported to the caller.
     */
    public boolean facebookPublishStory(Bundle postParams) {

        AccessToken token = AccessToken.getCurrentAccessToken();

        if(token == null) {
            return false;
        }

        Set<String> grantedPermissions = token.getPermissions();
        // When the token reports a null permission set, this check is skipped and the post is
        // still attempted.
        if (grantedPermissions != null && !hasAllPermissions(PUBLISH_PERMISSIONS, grantedPermissions)) {

            return false;
        }

        GraphRequest.Callback requestCallback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {

            }
        };

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", postParams, HttpMethod.POST, requestCallback);
        request.executeAsync();
        return true;

    }

    /**
     * True when every subset entry is in superset, so an empty subset gives true. Example: subset
     * [publish_actions] against {email} returns false on the first entry.
     */
    private boolean hasAllPermissions(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {

        this.activity = activity;
    }

    public void onSaveInstanceState(Bundle instanceState) {

    }

    public void onDestroy() {

    }

    public void onResume() {
    }

    public void onPause() {

    }

    /**
     * The host activity must call this from its own onActivityResult so the Facebook SDK can
     * deliver the login result to the registered callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (callbackManager != null) {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Appends the query to the posting base, for example videoId "123" and typeCode "M" give
     * POST_MOVIE_NEW + "contentNo=123&contentTypeCode=M".
     */
    public String makePostingUrl(String videoId, String typeCode) {
        String postingUrl = ConstApi.Posting.POST_MOVIE_NEW + "contentNo=" + videoId + "&contentTypeCode=" + typeCode;
        return postingUrl;
    }

    public boolean isFacebookPosting() {
        return facebookShareView.isSelected();
    }

    /**
     * Writes only when the stored value is empty or differs, and returns putString's result then;
     * an unchanged value returns true without writing. Example: stored "Y" and value "Y" gives
     * true with no write.
     */
    public static boolean setSNSAutoPosting(String key, String value) {
        DBTblSettingsApi tblSettingsApi = ChocoApplication.getInstance().getChocoSettings();

        String fbPosting = tblSettingsApi.getString(key);

        if (StringUtils.isEmpty(fbPosting)) {

            return tblSettingsApi.putString(key, value);

        } else {
            if (!fbPosting.equals(value)) {

                return tblSettingsApi.putString(key, value);
            }
        }

        return true;
    }

    /**
     * An empty stored value is replaced by the default "N" and reads as false; only an exact "Y"
     * is true, so "y" or "N" read as false.
     */
    public static boolean getSNSAutoPosting(String key) {
        DBTblSettingsApi tblSettingsApi = ChocoApplication.getInstance().getChocoSettings();

        String fbPosting = tblSettingsApi.getString(key);

        if (StringUtils.isEmpty(fbPosting)) {

            tblSettingsApi.putString(key, "N");
            return false;

        } else {
            if (fbPosting.equals("Y")) {
                return true;
            }
        }

        return false;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

}
