/*
 * Shows a Facebook posting toggle and keeps it in step with the Facebook SDK's current token and
 * profile. The host must call onCreate to hand over the Activity before any login starts, and must
 * forward onActivityResult so the CallbackManager made by startFacebookLogin can deliver login
 * results. updateFacebookPostingLayout is the central step: it shows the logged-out state, asks
 * for the publish permission, or sends an asynchronous /me Graph request whose callback fills the
 * email and name, sets the check mark and wires the click handlers. The check mark's selected
 * state is what isFacebookPosting reports, and the auto-posting preference is kept as a "Y"/"N"
 * string in the app settings store.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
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
import org.json.JSONObject;

public class ChocoSNSPostingLayout extends LinearLayout {

    private static final String logTag = "ChocoSNSPostingLayout";

    private Context context;

    private View facebookButton;

    private View loadingView;

    private ImageView facebookImage;

    private TextView facebookIdText;

    private TextView otherAccountText;

    private ImageView checkImage;

    /**
     * Set only by onCreate, and passed to every LoginManager login call, so onCreate must run
     * before any login starts.
     */
    private Activity activity;
    /**
     * A new instance is made on each startFacebookLogin call; onActivityResult forwards to
     * whichever one is current and drops results while it is null.
     */
    CallbackManager callbackManager;

    /**
     * Checked only by facebookPublishStory before posting, while publishPermissions drives the
     * check mark and the login request.
     */
    private static final List<String> readPermissions = Arrays.asList("email");
    private static final List<String> publishPermissions = Arrays.asList("publish_actions");

    private String email;
    private String userName;
    /**
     * Set before a login the user started; when the next Graph callback sees it or
     * publishLoginStarted, the check mark follows the publish permission instead of the saved
     * preference, and both flags are cleared.
     */
    private boolean loginRequested;
    private boolean publishLoginStarted;
    private boolean publishCheckPending;
    /**
     * Reported by isLoginSuccess; set true after a successful login or a finished profile request,
     * and false after logOutFacebook.
     */
    private boolean loggedIn = false;

    public ChocoSNSPostingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(getContext(), R.layout.registration_posting_layout, this);

        facebookButton = findViewById(R.id.posting_facebook);

        loadingView = findViewById(R.id.posting_facebook_loading);

        facebookImage =  (ImageView) findViewById(R.id.posting_facebook_img);

        facebookIdText =  (TextView) findViewById(R.id.posting_facebook_id);

        checkImage =  (ImageView) findViewById(R.id.posting_facebook_check);

        otherAccountText = (TextView) findViewById(R.id.posting_facebook_other_account);
    }


    public void updateFacebookPostingLayout()  {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null)   {
            showLoggedOutState();
            return;
        }

        final Set<String> permissions = accessToken.getPermissions();
        // A token with no permission set leaves every view as it is, including the loading
        // indicator.
        if (permissions == null)    {
            return;
        }

        Profile profile = Profile.getCurrentProfile();
        String name = profile != null ? profile.getName() : null;
        // A token with no cached profile name is treated the same as no token.
        if (StringUtils.isEmpty(name))  {
            showLoggedOutState();
            return;
        }

        final boolean hasPublishPermission = containsAll(publishPermissions, permissions);
        // When a publish check is pending and publish_actions is missing, the permission dialog
        // opens instead of the profile request, and publishLoginStarted makes the next callback
        // take the user-initiated path.
        if (publishCheckPending && !hasPublishPermission)   {
            publishCheckPending = false;
            publishLoginStarted = true;

            LoginManager.getInstance().logInWithPublishPermissions(
                    activity, Arrays.asList("publish_actions"));

            return;

        }

        publishCheckPending = false;

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback()    {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The token is checked again because the request finishes later and a
                        // logout may have happened since; without a token nothing changes.
                        if (AccessToken.getCurrentAccessToken() != null)   {
                            loadingView.setVisibility(GONE);
                            facebookButton.setVisibility(VISIBLE);

                            if (loginRequested || publishLoginStarted) {
                                loginRequested = false;
                                publishLoginStarted = false;
                                setSelectedState(facebookImage, checkImage, hasPublishPermission);
                            }  else  {	// 자동 등록인 경우
                                // Here the check mark is on only when the token holds
                                // publish_actions and the stored KEY_AUTO_POSTING_FACEBOOK value
                                // is "Y".
                                setSelectedState(facebookImage, checkImage, hasPublishPermission ? getSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK") : false );
                            }

                            Profile.getCurrentProfile().getProfilePictureUri(400, 400);
                            try {
                                // getString throws when a field is absent; email is read first, so
                                // a missing email leaves both email and userName unchanged, while
                                // a missing name still stores the new email.
                                email = object.getString("email");
                                userName = object.getString("name");

                            } catch (Exception e)   {
                                e.printStackTrace();
                            }

                            facebookIdText.setText(email);
                            facebookButton.setOnClickListener(new OnClickListener()   {
                                @Override
                                public void onClick(View v) {
									// Tapping toggles the check mark only when publishing is
									// already allowed; otherwise it asks for publish_actions, and
									// that result arrives through onActivityResult, so nothing
									// handles it while callbackManager is null.
									if(hasPublishPermission)	{
										setSelectedState(facebookImage, checkImage, !checkImage.isSelected());
									}else	{
										LoginManager.getInstance().logInWithPublishPermissions(
                                                activity, Arrays.asList("publish_actions"));
									}
                                }
                            });

                            // 회원가입 계정이 페이스북 계정이 아닌 사람만 표시해줌.
                            if ( !ChocoApplication.getInstance().getLoginUser().getJoincertitype().equals("F")) {
                                otherAccountText.setVisibility(VISIBLE);
                                otherAccountText.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With no token the update resets the view to the
                                        // logged-out state; loginRequested then makes the next
                                        // account's check mark follow its publish permission.
                                        logOutFacebook();
                                        loginRequested = true;
                                        startFacebookLogin();
                                    }
                                });
                            }

                            checkImage.setVisibility(VISIBLE);

                            loggedIn = true;

                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The callback reads only name and email from these fields.
        parameters.putString("fields", "id,name,email,birthday");
        request.setParameters(parameters);
        // The callback runs later, so the views have not changed yet when this method returns.
        request.executeAsync();
    }

    private void showLoggedOutState()   {
        loadingView.setVisibility(GONE);
        // The email is replaced by a login prompt, and a tap on the button starts a login the user
        // asked for.
        facebookIdText.setText(R.string.str_sns_login);
        facebookButton.setOnClickListener(new OnClickListener()   {
            @Override
            public void onClick(View v) {
                loginRequested = true;
                startFacebookLogin();
            }
        });

        otherAccountText.setVisibility(GONE);

        checkImage.setVisibility(View.INVISIBLE);

        // Clearing the selection makes isFacebookPosting report false while logged out.
        setSelectedState(facebookImage, checkImage, false);
    }


    private void startFacebookLogin()   {
        callbackManager = CallbackManager.Factory.create();
        // On success the layout is rebuilt from the new token; cancel and error leave the
        // logged-out state on screen.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback()   {

            public void handleLoginResult(LoginResult loginResult)   {
                updateFacebookPostingLayout();
                // Set as soon as the asynchronous profile request is sent, so it is already true
                // before the view finishes updating.
                loggedIn = true;
            }

            @Override
            public void onSuccess(Object o)     {
                handleLoginResult((LoginResult)o);
            }

            @Override
            public void onCancel()  {

            }

            @Override
            public void onError(FacebookException e)    {

            }

        });

        LoginManager.getInstance().logInWithPublishPermissions(
                activity, publishPermissions);

    }

    public boolean isLoginSuccess() {
        return loggedIn;
    }

    private void logOutFacebook()   {
        // After logout the current token is null, so the update shows the logged-out state at once
        // without a Graph request.
        LoginManager.getInstance().logOut();
        updateFacebookPostingLayout();
        loggedIn = false;
    }

    /**
     * Returns false when there is no token or its permission set lacks email; a null permission
     * set skips that check. True means only that the POST to /me/feed was queued, as the callback
     * ignores the response.
     */
    public boolean facebookPublishStory(final Bundle params)  {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null)
            return false;

        final Set<String> permissions = accessToken.getPermissions();
        if (permissions != null)   {
            if (!containsAll(readPermissions, permissions)) {
                return false;
            }
        }

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, HttpMethod.POST,
                new GraphRequest.Callback()    {
                    @Override
                    public void onCompleted(GraphResponse response)  {
                    }
                });

        request.executeAsync();

        return true;
    }


    /**
     * Returns true when every required entry is in held, so an empty required list always passes.
     */
    private boolean containsAll(Collection<String> required, Collection<String> held) {

        for (String x : required) {
            if (!held.contains(x)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Only the Activity is kept; stateBundle is not read.
     */
    public void onCreate(Activity activity, Bundle stateBundle) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle stateBundle) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Example: contentNo "123" and contentTypeCode "M" give POST_MOVIE followed by
     * "contentNo=123&contentTypeCode=M"; both values are appended as given.
     */
    public String makePostingUrl(String contentNo, String contentTypeCode)   {
        return ConstApi.Posting.POST_MOVIE + "contentNo=" + contentNo + "&contentTypeCode=" + contentTypeCode;
    }

    public boolean isFacebookPosting()   {
        // Reflects the check mark, which the Graph callback, the click handler and
        // showLoggedOutState set through setSelectedState.
        return checkImage.isSelected();
    }

    /**
     * Writes only when nothing is stored yet or the stored value differs; an unchanged value
     * returns true with no write, otherwise putString's result is returned.
     */
    public boolean setSNSAutoPosting(String key, String value) {
        boolean ret = false;
        String setValue = "";

        DBTblSettingsApi dbSetting = ChocoApplication.getInstance().getChocoSettings();
        setValue = dbSetting.getString(key);
        if (StringUtils.isEmpty(setValue)) {
            ret = dbSetting.putString(key, value);
        } else {
            if (!setValue.equals(value)) {
                ret = dbSetting.putString(key, value);
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns true only for a stored "Y"; an empty setting is first saved as "N" and reads false,
     * and any other value also reads false.
     */
    public boolean getSNSAutoPosting(String key)  {
        boolean ret = false;
        String setValue = "";

        DBTblSettingsApi dbSetting = ChocoApplication.getInstance().getChocoSettings();
        setValue = dbSetting.getString(key);
        if (StringUtils.isEmpty(setValue)) {
            dbSetting.putString(key, "N");
        } else {
            if (!setValue.equals("Y")) {
                ret = false;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Keeps the logo and the check mark in the same selected state.
     */
    private void setSelectedState(ImageView imageView, View checkView, boolean selected)  {
        imageView.setSelected(selected);
        checkView.setSelected(selected);
    }

    /**
     * Null until a profile request completes with an email field.
     */
    public String getEmail()    {
        return email;
    }

    public String getName()     {
        return userName;
    }

}
