/*
 * Builds and runs a settings screen. On view creation it fills the profile header and compares the
 * installed app version with the newest known one. It then wires the Facebook helper and the
 * app-lock and search switches, reads the certified phone number from the local settings table,
 * and asks the server for the chat permission and the environment settings. Server answers arrive
 * asynchronously and fill the shared fields chatPermissionState and environmentData, which the
 * chat dialog and the birthday row read later. Row clicks go through one onClick handler. Results
 * come back through onActivityResult, which first hands every result to the Facebook
 * CallbackManager and then refreshes the matching part of the screen.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.setting.ChatPermissionGetCommand;
import com.allerio.apps.popcorn.command.setting.ChatPermissionSetCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.setting.ChatPermission;
import com.allerio.apps.popcorn.ui.address.BlockListActivity;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity;
import com.allerio.apps.popcorn.ui.registration.PostUploadingDelegator;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy.applock.AppLockActivity;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy.setting.data.EnvironmentData;
import com.weldedex.minihompy.setting.data.MemberSettingData;
import com.weldedex.minihompy.setting.data.SettingData;
import com.weldedex.minihompy.user.User;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.folder.FolderActivity;
import com.weldedex.minihompy9.ui.setting.AlarmSettingActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Most helpers use the activity field cached in onCreate, so they assume onCreate has run before
 * any view work starts.
 */
public class SettingIntegratedFragment extends ChocoFragment {
    public static final String TAG = "SettingIntegratedFragment";

    /**
     * Set once in onCreate and never cleared; setEnvironment, the app lock handling and the logout
     * callback all go through it.
     */
    private Activity activity;
    /**
     * ButterKnife fills these views in onCreateView, and unbind in onDestroyView sets them back to
     * null. That is why late network callbacks check getView() or the field itself before touching
     * a view.
     */
    @BindView(R.id.atImgView) ImageView atImgView;
    @BindView(R.id.profileImgView) ImageView profileImgView;
    @BindView(R.id.otherAccountBadgeImgView) ImageView otherAccountBadgeImgView;
    @BindView(R.id.nameTxtView) TextView nameTxtView;
    @BindView(R.id.emailTxtView) TextView emailTxtView;
    @BindView(R.id.emailChangeTxtView) TextView emailChangeTxtView;

    @BindView(R.id.accountLayout) RelativeLayout accountLayout;
    @BindView(R.id.menuChangeLLayout) RelativeLayout menuChangeLLayout;
    @BindView(R.id.newVersionBtnView) TextView newVersionBtnView;
    @BindView(R.id.versionLayout) RelativeLayout versionLayout;
    @BindView(R.id.versionTxtView) TextView versionTxtView;
    @BindView(R.id.newVersionTxtView) TextView newVersionTxtView;
    @BindView(R.id.changeLLayout) RelativeLayout changeLLayout;
    @BindView(R.id.appLockLayout) RelativeLayout appLockLayout;
    @BindView(R.id.appLockCheckBox) CheckBox appLockCheckBox;
    @BindView(R.id.appLockSwitch) SwitchCompat appLockSwitch;
    @BindView(R.id.searchAllowSettingLayout) RelativeLayout searchAllowSettingLayout;
    @BindView(R.id.searchAllowSwitch) SwitchCompat searchAllowSwitch;
    @BindView(R.id.chatSettingLayout) RelativeLayout chatSettingLayout;
    @BindView(R.id.chatSettingText) TextView chatSettingText;
    @BindView(R.id.blockSettingLayout) RelativeLayout blockSettingLayout;
    @BindView(R.id.persInfoSettingLayout) RelativeLayout persInfoSettingLayout;
    @BindView(R.id.termsSettingLayout) RelativeLayout termsSettingLayout;
    @BindView(R.id.notiSettingLayout) RelativeLayout notiSettingLayout;
    @BindView(R.id.mobileNumLayout) RelativeLayout mobileNumLayout;
    @BindView(R.id.birthLayout) RelativeLayout birthLayout;
    @BindView(R.id.birthModifySwitch) SwitchCompat birthModifySwitch;
    @BindView(R.id.mobileNumText) TextView mobileNumText;
    @BindView(R.id.mobileNumModifyBtn) View mobileNumModifyBtn;
    @BindView(R.id.mobileNumModifyText) TextView mobileNumModifyText;
    @BindView(R.id.birthNumText) TextView birthNumText;
    @BindView(R.id.helpDeskLayout) RelativeLayout helpDeskLayout;
    @BindView(R.id.licenseLayout) RelativeLayout licenseLayout;
    @BindView(R.id.gocomArrowImgView) ImageView gocomArrowImgView;
    @BindView(R.id.licenceArrowImgView) ImageView licenceArrowImgView;
    @BindView(R.id.emailChangeLayout) View emailChangeLayout;
    @BindView(R.id.profileLayout) RelativeLayout profileLayout;

    @BindView(R.id.facebook_login_btn) Button facebookLoginBtn;
    @BindView(R.id.facebook_logout_btn) Button facebookLogoutBtn;
    @BindView(R.id.facebook_email) TextView facebookEmail;

    /**
     * Request code for AppLockActivity; onActivityResult only saves the lock flag when a result
     * with this code reports success.
     */
    public static final int REQ_CODE_APP_LOCK = 4;

    /**
     * Loaded in initSettings; onAppLockChanged and the app-lock and notification results change it
     * and persist it through SettingManager.save.
     */
    private SettingData settingData;
    private Unbinder unbinder;

    /**
     * Looked up with findViewById instead of being bound, so unbind does not clear it;
     * setEnvironment writes to it after the view check in getEnvironment.
     */
    private TextView birthSettingText;
    /**
     * Last environment the server returned; it stays null until the first successful
     * getEnvironment, and the birthday row ignores taps until then.
     */
    private EnvironmentData environmentData;
    /**
     * A result with this code only triggers getEnvironment, so the phone row shows whatever number
     * the server now holds.
     */
    public static final int REQUEST_PHONE_AUTHENTICATION = 101;
    private FaceBookLoginHelper facebookLoginHelper;

    /**
     * Used both as the SharedPreferences file name and as the key inside it, by saveFacebookEmail,
     * clearFacebookEmail and loadEmail.
     */
    public static final String FACEBOOK_EMAIL = "facebook_email";
    /**
     * Starts as allAllow until loadChatPermission or a successful change replaces it; the dialog
     * preselection and the row text both derive from it.
     */
    private String chatPermissionState = SettingChatLiveInviteActivity.STATE.allAllow.getType();
    /**
     * The same instance the helper created in init; onActivityResult forwards results to it so the
     * Facebook login callback can fire.
     */
    private CallbackManager callbackManager;

    /**
     * Snapshot taken in initSettings only to choose the initial logged-in or logged-out Facebook
     * layout.
     */
    private AccessToken accessToken;
    private static final int REQUEST_BIRTH = 1002;



    public static SettingIntegratedFragment newInstance(String param1, String param2) {
        SettingIntegratedFragment fragment = new SettingIntegratedFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public SettingIntegratedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_integrated, container, false);
        // Binding must happen before the helper calls below, because each of them writes into
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        birthSettingText = (TextView) view.findViewById(R.id.birth_setting_text);

        // The first three calls run synchronously. loadChatPermission and getEnvironment only
        // start requests, and their callbacks update the views later.
        bindUserProfile();
        updateVersionInfo();
        initSettings(view);
        loadChatPermission();
        getEnvironment();

        return view;
    }

    /**
     * When true, it shows the logout button and the stored Facebook name. If nothing is stored
     * yet, it asks the helper to fetch it through a Graph request. On success that request saves
     * the name and calls this method again with true, and the second pass finds a non-empty value.
     */
    private void updateFacebookLoginUi(boolean isFacebookLoginClick) {
        if (isFacebookLoginClick) {
            facebookLogoutBtn.setVisibility(View.VISIBLE);
            facebookLoginBtn.setVisibility(View.GONE);

            String email = loadEmail();
            if (!email.isEmpty()) {
                facebookEmail.setText(email);
            } else {
                // Returns without doing anything when there is no current token or no permission
                // set, so the label keeps its layout text.
                facebookLoginHelper.updateFacebookPostingSetting();
            }
        } else {
            facebookLogoutBtn.setVisibility(View.GONE);
            facebookLoginBtn.setVisibility(View.VISIBLE);
            // The logged-out state always resets the label to the setting prompt, whatever was
            // shown before.
            facebookEmail.setText(getString(R.string.str_facebook_ID_setting));
        }
    }

    /**
     * 서치허용 스위치가 바뀌면 바뀐 값으로 설정 변경 요청
     */
    final CompoundButton.OnCheckedChangeListener searchAllowCheckListener = (buttonView, isChecked) -> {
        // Changes that arrive while the fragment is not resumed flip the switch without sending a
        // request.
        if (isResumed()) {
            Map<String, String> param = new HashMap<>();
            // Sends "Y" or "N", the same values setEnvironment reads back from config.searchOpen.
            param.put("open", isChecked ? "Y" : "N");
            HttpUtil.getHttpInstance(ApiType.openApi).setMemberSearch(
                    param,
                    new RestCallback<MemberSettingData>(getActivity(), false) {
                        @Override
                        public void onSuccess(MemberSettingData data) {
                            ToastManager.showToast(getActivity(), getString(R.string.post_multi_auth_success));
                            // Re-reading the environment resyncs the switch and the other rows
                            // with the stored server values.
                            getEnvironment();
                        }
                    }
            );
        }
    };

    /**
     * Also called again from onActivityResult for a full refresh. Each call creates a new helper
     * and CallbackManager, and later results are forwarded to the newest one.
     */
    private void initSettings(View view) {
        facebookLoginHelper = new FaceBookLoginHelper();
        callbackManager = facebookLoginHelper.init();

        // Only the presence of a current token decides the layout; the token's permissions are
        // checked later, in updateFacebookPostingSetting.
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            updateFacebookLoginUi(true);
        } else {
            updateFacebookLoginUi(false);
        }

        facebookLoginBtn.setOnClickListener(this::onFacebookLoginClick);
        facebookLogoutBtn.setOnClickListener(this::onFacebookLogoutClick);

        //app 잠금 설정
        settingData = SettingManager.getSettingData(activity);
        // The checkbox and the switch both mirror the saved flag, and onAppLockChanged keeps the
        // checkbox in step afterwards.
        appLockCheckBox.setChecked(settingData.isAppLock());
        appLockSwitch.setChecked(settingData.isAppLock());
        // The listener is attached after setChecked, so the initial state does not run
        // onAppLockChanged and start a lock or save.
        appLockSwitch.setOnCheckedChangeListener(this::onAppLockChanged);

        // Attached after the switch was set up here; setEnvironment detaches it while it copies
        // the server value, so that copy sends no request back.
        searchAllowSwitch.setOnCheckedChangeListener(searchAllowCheckListener);

        DBTblSettingsApi settingsApi = new DBTblSettingsApi();

        //휴대폰 번호
        if (settingsApi.getMobileCertifiedYn()) {
            // Any exception while showing the number falls back to the uncertified display, the
            // same as the non-certified branch.
            try {
                // In the certified state updateMobileNumState only changes the colour and the
                // button label, so the number text is set right after.
                updateMobileNumState(true);
                if (mobileNumText != null) {
                    String phoneNumber = settingsApi.getMobileNum();
                    mobileNumText.setText(phoneNumber);
                }
            } catch (Exception e) {
                updateMobileNumState(false);
                if (mobileNumText != null) {
                    mobileNumText.setText(getString(R.string.str_setting_no_cellphone));
                }
            }
        } else {
            updateMobileNumState(false);
            if (mobileNumText != null) {
                mobileNumText.setText(getString(R.string.str_setting_no_cellphone));
            }
        }
    }

    private void onFacebookLoginClick(View arg0) {
        facebookLoginHelper.loginWithPublishPermissions();
    }

    private void onFacebookLogoutClick(View arg0) {
        facebookLoginHelper.logOutFacebook();
    }

    /**
     * The branch depends on the saved flag, not on the new switch value. Saved true: the switch
     * value is written straight away, so turning it off saves false and shows the unlock toast.
     * Saved false and turned on with auto-login: AppLockActivity starts, and the saved flag waits
     * for its result. Saved false and turned on without auto-login: the switch is reset to off.
     */
    private void onAppLockChanged(CompoundButton buttonView, boolean isChecked) {
        if (settingData.isAppLock()) {
            //이미 앱 잠금이 설정된 상태이므로 스위치 값을 바로 저장한다.
            appLockCheckBox.setChecked(isChecked);
            settingData.setAppLock(isChecked);
            SettingManager.save(activity, settingData);
            ToastManager.showCardToast(activity, getString(R.string.applock_desc_set_unlock_complete));

        } else {
            //자동로그인을 체크하였을경우에만 앱잠금을 수행한다.
            if (isChecked && AuthUserUtil.isAutoLogin(activity)) {
                Intent intent = new Intent(activity, AppLockActivity.class);
                startActivityForResult(intent, REQ_CODE_APP_LOCK);
            } else if (isChecked) {
                // This setChecked re-enters this method with isChecked false while the saved flag
                // is still false, so the second call does nothing.
                buttonView.setChecked(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which the null and getView() checks in the async
        // callbacks rely on.
        unbinder.unbind();
    }

    /**
     * Reads two user objects. UserManager's user supplies the name, login id and image, and the
     * application's login user supplies the join type that picks the icon. The title reads
     * "nick(name)", for example nickname "pop" and name "kay" give "pop(kay)".
     */
    private void bindUserProfile() {
        User user = UserManager.getUser(activity);
        String fbEmail = user.getLoginId();
        String picUrl = user.getImage();
        String nickName = user.getNickname();
        String userName = user.getName();

        nameTxtView.setText(nickName + "(" + userName + ")");
        emailTxtView.setText(fbEmail);

        com.allerio.apps.popcorn.model.user.User chocoUser = ChocoApplication.getInstance().getLoginUser();
        if ("F".equals(chocoUser.getJoincertitype())) {
            // 페이스북 로그인 유저에게는 페이스북 아이콘을 보여준다.
            atImgView.setImageResource(com.pelridor.minihompy.R.drawable.ico_set_fb);
        } else if("G".equals(chocoUser.getJoincertitype())) {
            // 구글 로그인 유저에게는 구글 아이콘을 보여준다.
            atImgView.setImageResource(com.pelridor.minihompy.R.drawable.ico_set_google);
        }else {
            atImgView.setImageResource(com.pelridor.minihompy.R.drawable.img_login_sett);
        }

        emailChangeLayout.setVisibility(View.VISIBLE);
        // An empty URL skips loading, so the layout's default image stays in place.
        if (!picUrl.isEmpty()) {
            ImageLoadHelper imageLoadHelper = new ImageLoadHelper();
            imageLoadHelper.setIsRoundedImage(true);
            imageLoadHelper.loadImage(profileImgView, picUrl);
        }

        // The badge starts hidden on every bind; the asynchronous count callback can only turn it
        // on.
        otherAccountBadgeImgView.setVisibility(View.GONE);
        AccountListFragment.hasSubAccountNotifications(activity, this::updateOtherAccountBadge);
    }

    private void updateOtherAccountBadge(int cnt) {
        // The count may arrive after the activity is finishing or the view is unbound (the field
        // is null then), so every condition is checked before it is shown.
        if (cnt > 0 && activity != null && !activity.isFinishing() && otherAccountBadgeImgView != null) {
            otherAccountBadgeImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Certified: black number text and a "change" label. Not certified: muted colour, the no-phone
     * text and a certification label. Nothing changes if either view is already null.
     */
    private void updateMobileNumState(boolean isCertified) {
        if (isCertified) {
            if (mobileNumText != null && mobileNumModifyText != null) {
                mobileNumText.setTextColor(getResources().getColor(R.color.black));
                mobileNumModifyText.setText(getString(R.string.str_setting_change));
            }
        } else {
            if (mobileNumText != null && mobileNumModifyText != null) {
                mobileNumText.setTextColor(getResources().getColor(R.color.setting_color_bg));
                mobileNumText.setText(getString(R.string.str_setting_no_cellphone));
                mobileNumModifyText.setText(getString(R.string.str_setting_cellphone_certification));
            }
        }
    }

    private void updateVersionInfo() {
        String jsonText = null;
        // The newest version is compared part by part as integers. With no known version, "000"
        // parses to 0, so the update button never shows.
        if (!StringUtils.isEmpty(ChocoApplication.getInstance().getNewestAppVersion()))
            jsonText = ChocoApplication.getInstance().getNewestAppVersion();
        else
            jsonText = "000";
        String curAppVersion = AndroidUtil.getAppVersionName(activity);
        try {
            // Drops everything from the first underscore, for example "2.3.1_x" becomes "2.3.1",
            // so only the dotted numbers are compared.
            if (curAppVersion.contains("_")) {
                curAppVersion = curAppVersion.substring(0, curAppVersion.indexOf("_"));
            }

            // The comparison goes part by part, a missing part counting as 0, for example
            // "1.10.0" is above "1.9.9".
            String[] curParts = curAppVersion.split("\\.");
            String[] targetParts = jsonText.split("\\.");
            int compare = 0;
            // The loop stops at the first part that differs. For example, current "2.3" and newest
            // "2.3.1" match on the first two parts, then 1 against a missing 0 gives a positive
            // result.
            for (int i = 0; i < Math.max(curParts.length, targetParts.length) && compare == 0; i++) {
                // A positive result means the newest version is higher than the installed one. A
                // part that is not a number throws NumberFormatException, which goes to the empty
                // catch and leaves the version views as they are.
                compare = Integer.compare(i < targetParts.length ? Integer.parseInt(targetParts[i]) : 0,
                        i < curParts.length ? Integer.parseInt(curParts[i]) : 0);
            }

            if (compare > 0) {
                newVersionBtnView.setVisibility(View.VISIBLE);
                newVersionTxtView.setVisibility(View.GONE);
            } else {
                newVersionBtnView.setVisibility(View.GONE);
                newVersionTxtView.setVisibility(View.VISIBLE);
            }
            // Shows the trimmed version, so any underscore suffix never appears on screen.
            versionTxtView.setText(getString(R.string.str_setting_version_number, curAppVersion));
        } catch (Exception e) {
        }
    }



    /**
     * One handler for all the listed ids. The final else catches the ids without their own branch,
     * which are changeLLayout and profileLayout, and sends them to the profile edit screen.
     */
    @OnClick({
            R.id.changeLLayout,
            R.id.accountLayout, R.id.menuChangeLLayout, R.id.emailChangeTxtView,R.id.helpDeskLayout, R.id.newVersionBtnView,
            R.id.searchAllowSettingLayout, R.id.chatSettingLayout, R.id.blockSettingLayout, R.id.persInfoSettingLayout,
            R.id.termsSettingLayout,
            R.id.notiSettingLayout,
            R.id.mobileNumLayout,
            R.id.birthLayout,
            R.id.profileLayout,
            R.id.licenseLayout,
            R.id.setting_log_out
    })
    public void onClick(View v) {
        if (v.getId() == R.id.helpDeskLayout) {
            WebViewActivity.loginTryStarts(this.getActivity(), "https://helpdesk.portal.example/");
        }
        else if (v.getId() == R.id.accountLayout || v.getId() == R.id.emailChangeTxtView) {
            AccountListFActivity.startActivityForReuslt(getActivity());
        }

        else if (v.getId() == R.id.setting_log_out) {
            // Logout is refused while uploads are still pending. The dialog can't be cancelled by
            // a back press or an outside touch, and its only button just dismisses it.
            if (PostUploadingDelegator.getUploadingItems().entrySet().size() != 0) {
                CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
                builder.setCancelableAndOutTouch(false);
                builder.setCustomNegativeButton(R.string.str_common_ok, view -> dismissDialog(builder, view));
                builder.setCustomMessage(R.string.setting_uploading_msg);
                builder.show();
            } else {
                // The progress screen stays until onLogOutFinished hides it.
                ProgressDialog.showWeldedexProgressScreen(activity);
                TotalLoginOutManager.totalLogOut(activity, true, true, this::onLogOutFinished);
            }
        }

        else if (v.getId() == R.id.newVersionBtnView) {
            AndroidUtil.requestMarketProcess(getActivity(), "YOUR_STORE_APP_ID", "market://details?id=com.pelridor.minihompy", true);
        }

        else if (v.getId() == R.id.searchAllowSettingLayout) {
            // Toggling the switch fires searchAllowCheckListener, so a row tap and a switch tap
            // send the same request.
            this.searchAllowSwitch.setChecked(!this.searchAllowSwitch.isChecked());
        }
        else if (v.getId() == R.id.menuChangeLLayout) {
            FolderActivity.start(getContext(), ChocoApplication.getInstance().getUserTid());
        }


        else if (v.getId() == R.id.chatSettingLayout) {
            // Maps the state to the preselected index: allAllow is 0, ilchonAllow is 1, any other
            // value is 2. This order must match both the items array and
            // onChatPermissionItemSelected.
            int position = 0;
            if (SettingChatLiveInviteActivity.STATE.allAllow.getType().equals(chatPermissionState)) {
                position = 0;
            } else if (SettingChatLiveInviteActivity.STATE.ilchonAllow.getType().equals(chatPermissionState)) {
                position = 1;
            } else {
                position = 2;
            }

            String[] items = {getString(R.string.str_all_allow), getString(R.string.str_ilchon_allow), getString(R.string.str_all_deny)};
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.setCustomTitle(getActivity().getString(R.string.str_video_upload_label_auth));
            builder.setCustomSingleChoiceItems(items, position, (parent, view, which, id) -> onChatPermissionItemSelected(builder, parent, view, which, id));
            builder.setCustomNegativeButton(R.string.str_live_cancel, view -> dismissCustomDialog(builder, view));
            builder.show();
        }

        else if (v.getId() == R.id.blockSettingLayout) {
            BlockListActivity.start(getActivity());
        }

        else if (v.getId() == R.id.persInfoSettingLayout) {
            WebViewActivity.loginTryStarts(this.getActivity(), "http://www.portal.example/policy/privacy/privacy.aspx");
        }

        else if (v.getId() == R.id.termsSettingLayout) {
            WebViewActivity.loginTryStarts(this.getActivity(), "http://www.portal.example/policy/legal/legal.aspx");
        }

        else if (v.getId() == R.id.mobileNumLayout) {
            PhoneAuthenticationActivity.startActivityForResultNoRecomm(this, REQUEST_PHONE_AUTHENTICATION);
        }

        else if (v.getId() == R.id.notiSettingLayout) {
            Intent intent = new Intent(getActivity(), AlarmSettingActivity.class);
            // Request code 9 is matched in onActivityResult, where a nonzero "options" extra is
            // saved as the notification subcode.
            startActivityForResult(intent, 9);
        }

        else if (v.getId() == R.id.birthLayout) {
            // Taps do nothing until an environment with a config has loaded. The birthday is
            // passed reformatted, and an unparseable one becomes the empty string.
            if (environmentData != null && environmentData.config != null) {
                SettingBirthActivity.Companion.startActivityForResult(
                        getActivity(),
                        environmentData.config.birthdayOpen,
                        formatBirth(environmentData.config.birthday),
                        REQUEST_BIRTH
                );
            }
        }

        else if (v.getId() == R.id.licenseLayout) {
            // Screen switches go through the event bus; the host that receives MoveFragmentEvent
            // performs the change.
            BusProvider.getInstance().post(new MoveFragmentEvent("COPYRIGHT_FRAGMENT"));
        }

        else {
            BusProvider.getInstance().post(new MoveFragmentEvent("PROFILE_MODIFY_FRAGMENT"));
        }
    }

    private static void dismissDialog(CustomDialogBuilder builder, View view) {
        builder.dismiss();
    }

    /**
     * Hides the progress screen first and then finishes the host; the isFinishing check avoids
     * finishing twice.
     */
    private void onLogOutFinished(int resultCode) {
        ProgressDialog.hideWeldedexProgressScreen(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The dialog closes immediately. The shown state only changes when changeChatPermission's
     * request succeeds, and an index outside 0 to 2 just closes the dialog.
     */
    private void onChatPermissionItemSelected(CustomDialogBuilder builder, AdapterView<?> parent, View view, int which, long id) {
        if (which == 0) {
            changeChatPermission(SettingChatLiveInviteActivity.STATE.allAllow.getType());
        } else if (which == 1) {
            changeChatPermission(SettingChatLiveInviteActivity.STATE.ilchonAllow.getType());
        } else if (which == 2) {
            changeChatPermission(SettingChatLiveInviteActivity.STATE.allDeny.getType());
        }

        builder.getDialog().dismiss();
    }

    private static void dismissCustomDialog(CustomDialogBuilder builder, View view) {
        builder.getDialog().dismiss();
    }

    /**
     * chatPermissionState is updated only in onResult, so a failed request keeps both the old row
     * text and the old dialog preselection.
     */
    private void changeChatPermission(final String permission) {
        DefaultResultListener<BaseVo> listener = new DefaultResultListener<BaseVo>() {
            @Override
            public void onResult(BaseVo data) {
                ToastManager.showToast(getActivity(), R.string.str_setting_modify_user_info_ok);
                chatPermissionState = permission;
                updateChatPermissionText();
            }

            @Override
            public void onFail() {
                ToastManager.showToast(getActivity(), R.string.str_setting_modify_user_info_fail);
            }
        };
        ChatPermissionSetCommand chatPermissionSetCommand = new ChatPermissionSetCommand(listener, getActivity(), BaseVo.class, true, permission);
        chatPermissionSetCommand.execute();
    }

    /**
     * Only a result code of 100 is applied. Other codes and failures keep the current state
     * silently, and a finishing activity discards the answer.
     */
    private void loadChatPermission() {
        DefaultResultListener<ChatPermission> listener = new DefaultResultListener<ChatPermission>() {
            @Override
            public void onResult(ChatPermission data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (data.getResultCodeInt().intValue() == 100) {
                    chatPermissionState = data.getResultData().getChatLiveAgreeYn();
                    updateChatPermissionText();
                }
            }

            @Override
            public void onFail() {
            }
        };
        ChatPermissionGetCommand chatPermissionGetCommand = new ChatPermissionGetCommand(listener, getActivity(), ChatPermission.class, false);
        chatPermissionGetCommand.execute();
    }

    /**
     * The answer can arrive after the view is destroyed, when chatSettingText has been unbound, so
     * it returns early. Any unknown state value displays as "all deny".
     */
    private void updateChatPermissionText() {
        if (getView() == null) return;

        if (SettingChatLiveInviteActivity.STATE.allAllow.getType().equals(chatPermissionState)) {
            chatSettingText.setText(getActivity().getString(R.string.str_all_allow));
        } else if (SettingChatLiveInviteActivity.STATE.ilchonAllow.getType().equals(chatPermissionState)) {
            chatSettingText.setText(getActivity().getString(R.string.str_ilchon_allow));
        } else {
            chatSettingText.setText(getActivity().getString(R.string.str_all_deny));
        }

    }

    /**
     * Every result first goes to the Facebook CallbackManager, then to the branch for its request
     * code. Codes without a branch change nothing else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQ_CODE_APP_LOCK) {
            if (resultCode == Activity.RESULT_OK) {
                // Reached only with RESULT_OK, where the result intent is expected to be present.
                boolean bAppLockSucceed = data.getBooleanExtra("bAppLockSucceed", false);
                if (bAppLockSucceed) {
                    ToastManager.showCardToast(activity, getString(R.string.applock_desc_set_lock_complete));
                    appLockCheckBox.setChecked(true);
                    settingData.setAppLock(true);
                    SettingManager.save(activity, settingData);
                }
                // The user left the switch on. On success this call changes nothing and fires no
                // listener. On failure it turns the switch off, and onAppLockChanged then sees the
                // saved flag false and isChecked false and does nothing.
                appLockSwitch.setChecked(bAppLockSucceed);
            }
        } else if (requestCode == 1001) {
            loadChatPermission();
        } else if (requestCode == REQUEST_PHONE_AUTHENTICATION || requestCode == REQUEST_BIRTH) {
            getEnvironment();
        } else if (requestCode == 36865) {
            // Full refresh: profile, local settings and Facebook state, then both server requests
            // again.
            bindUserProfile();
            initSettings(null);
            loadChatPermission();
            getEnvironment();
        } else if (requestCode == 11002) {
            bindUserProfile();
        } else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                // A zero or missing "options" value is treated as nothing to save, so the stored
                // subcode is kept.
                long paramOptions = data.getLongExtra("options", 0);
                if (paramOptions != 0) {
                    settingData.setNotiSubcode(paramOptions);
                    SettingManager.save(activity, settingData);
                }
            }
        }
    }

    /**
     * Sends nothing while not logged in. An answer that arrives after the view is destroyed is
     * dropped, so setEnvironment only runs with live views.
     */
    public void getEnvironment() {
        if (ChocoApplication.getInstance().isWeldedexLogedIn()) {
            HttpUtil.getHttpInstance(ApiType.openApi).getEnvironment(
                    new RestCallback<EnvironmentData>(getActivity(), false) {

                        @Override
                        public void onSuccess(EnvironmentData data) {
                            if (getView() == null) {
                                return;
                            }
                            environmentData = data;
                            setEnvironment(data);
                        }


                    }
            );
        }
    }

    /**
     * Turns "yyyyMMdd" into "yyyy.MM.dd", for example "19990131" becomes "1999.01.31". Any parse
     * failure, including a null input, returns the empty string.
     */
    public String formatBirth(String birth) {
        String ret = "";
        try {
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat toFormat = new SimpleDateFormat("yyyy.MM.dd");

            Date oldDate = fromFormat.parse(birth);
            ret = toFormat.format(oldDate);

        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Null data is treated as a failed load: it shows a toast and closes the host activity.
     * Otherwise each config section is applied only when its own field is non-null, and the others
     * keep their current display.
     */
    public void setEnvironment(EnvironmentData data) {
        if (data == null) {
            ToastManager.showToast(activity, activity.getString(R.string.str_common_post_fail));
            if (!activity.isFinishing()) activity.finish();

            return;
        }

        // The birthday label is set before the config check, so it shows even when there is no
        // birthday setting.
        birthNumText.setText(activity.getString(R.string.str_open_birth));
        if (data.config != null && data.config.birthdayOpen != null) {
            if (SettingBirthActivity.STATE.AllAllow.getType().equals(data.config.birthdayOpen)) {
                birthSettingText.setText(activity.getString(R.string.str_all_allow2));
            } else if (SettingBirthActivity.STATE.LlchonAllow.getType().equals(data.config.birthdayOpen)) {
                birthSettingText.setText(activity.getString(R.string.str_ilchon_allow2));
            } else {
                birthSettingText.setText(activity.getString(R.string.str_all_deny2));
            }
        }

        // An empty number switches the row to the uncertified display. A null number leaves the
        // row exactly as initSettings left it.
        if (data.config != null && data.config.phoneNo != null) {
            if (data.config.phoneNo.isEmpty()) {
                updateMobileNumState(false);
            } else {
                updateMobileNumState(true);
                if (mobileNumText != null) {
                    mobileNumText.setText(data.config.phoneNo);
                }
            }
        }

        if (data.config != null && data.config.searchOpen != null) {
            // A null switch here returns from the method; this is the last section, so nothing is
            // skipped.
            if (searchAllowSwitch == null) return;
            // Detaching the listener stops the server value from echoing back as a new
            // setMemberSearch request.
            searchAllowSwitch.setOnCheckedChangeListener(null);
            if (data.config.searchOpen.equals("Y")) {
                searchAllowSwitch.setChecked(true);
            } else {
                searchAllowSwitch.setChecked(false);
            }
            searchAllowSwitch.setOnCheckedChangeListener(searchAllowCheckListener);
        }
    }

    /**
     * An inner class, so it calls the fragment's updateFacebookLoginUi and getActivity directly
     * and needs the fragment attached.
     */
    public class FaceBookLoginHelper {
        private CallbackManager callbackManager;
        private String facebookUserName;
        /**
         * The single permission this helper requests and then checks for in the granted set of the
         * token.
         */
        private final List<String> publishPermissions = Arrays.asList("publish_actions");
        private boolean loginClicked = false;
        /**
         * Set when a publish login is started from updateFacebookPostingSetting and cleared once
         * the Graph call finds the permission granted; it is only written to the log.
         */
        private boolean publishRequested = false;

        /**
         * Must run before loginWithPublishPermissions, which registers its callback on this
         * manager.
         */
        public CallbackManager init() {
            callbackManager = CallbackManager.Factory.create();
            return callbackManager;
        }

        /**
         * Registers a fresh callback on every click. Only success changes the screen; cancel and
         * error keep the logged-out layout.
         */
        private void loginWithPublishPermissions() {
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            updateFacebookLoginUi(true);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                        }
                    }
            );
            LoginManager.getInstance().logInWithPublishPermissions(getActivity(), publishPermissions);
        }


        //FB로그인 전파 설정
        public void updateFacebookPostingSetting() {
            final AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken == null) return;

            Set<String> permissions = accessToken.getPermissions();
            if (permissions == null) return;

            // True when every requested permission is in the token's granted set, for example
            // granted {"email"} gives false.
            boolean isPermissionsPublish = containsAllPermissions(publishPermissions, permissions);
            Timber.w("updateFacebookPostingSetting() isPermissionsPublish : " + isPermissionsPublish);

            // Users who joined with type "F", and tokens that already hold the publish permission,
            // get a Graph "me" request. Anyone else is sent back to login asking for that
            // permission.
            if ("F".equals(ChocoApplication.getInstance().getLoginUser().getJoincertitype()) || isPermissionsPublish) {

                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        (object, response) -> onGraphRequestCompleted(isPermissionsPublish, object, response)
                );

                Bundle parameters = new Bundle();
                // Only these fields are requested; onGraphRequestCompleted reads just "name".
                parameters.putString("fields", "id,email,name");
                request.setParameters(parameters);
                request.executeAsync();

            } else {
                publishRequested = true;
                LoginManager.getInstance().logInWithPublishPermissions(getActivity(), publishPermissions);
            }
        }

        /**
         * Returns early if the token disappeared while the request ran. A null object makes
         * getString throw, the catch logs it, and the label stays unchanged.
         */
        private void onGraphRequestCompleted(boolean isPermissionsPublish, JSONObject object, GraphResponse graphResponse) {

            if (object != null) {
                Timber.d("GraphRequest object : " + object.toString());
            }

            if (AccessToken.getCurrentAccessToken() == null) return;

            Timber.w("updateFacebookPostingLayout() - onCompleted() isFacebookLoginClick : " + loginClicked + ", mIsGetPublish : " + publishRequested);

            if (isPermissionsPublish) {
                publishRequested = false;
            }

            try {
                // The account name is saved under the email key, and updateFacebookLoginUi then
                // shows it through loadEmail.
                facebookUserName = object.getString("name");
                saveFacebookEmail(facebookUserName);
                updateFacebookLoginUi(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void saveFacebookEmail(String email) {
            SharedPreferences prefs = getActivity().getSharedPreferences(FACEBOOK_EMAIL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(FACEBOOK_EMAIL, email);
            // commit writes synchronously, so the loadEmail inside the next updateFacebookLoginUi
            // call reads the new value.
            editor.commit();
        }

        private void clearFacebookEmail() {
            SharedPreferences prefs = getActivity().getSharedPreferences(FACEBOOK_EMAIL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(FACEBOOK_EMAIL);
            editor.commit();
        }

        /**
         * Updates the UI before clearing the stored name; the logged-out branch of
         * updateFacebookLoginUi does not read the stored name, so this order is harmless.
         */
        private void logOutFacebook() {
            LoginManager.getInstance().logOut();
            Profile.fetchProfileForCurrentAccessToken();
            updateFacebookLoginUi(false);
            clearFacebookEmail();
        }

        /**
         * Returns true only if every element of the first collection is in the second; an empty
         * first collection gives true.
         */
        private boolean containsAllPermissions(Collection<String> permissions, Collection<String> required) {
            for (String permission : permissions) {
                if (!required.contains(permission)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Defaults to the empty string, which updateFacebookLoginUi treats as "fetch the name"; it
     * calls getActivity, so the fragment must be attached.
     */
    public String loadEmail() {
        SharedPreferences prefs = getActivity().getSharedPreferences(FACEBOOK_EMAIL, Context.MODE_PRIVATE);
        return prefs.getString(FACEBOOK_EMAIL, "");
    }

}
