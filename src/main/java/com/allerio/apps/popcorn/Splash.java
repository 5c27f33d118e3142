/*
 * Runs the launch screen that decides where the app goes next. onCreate routes deep links, stops
 * on a rooted device or a failed APK certificate check, and then asks the server for an update
 * check. If the check passes, it either forces a store upgrade or reaches permissionHelper,
 * directly or after a short handler delay. permissionHelper uses the stored user to choose between
 * a full logout, a re-login through TotalLoginOutManager, a LoginCommand auto-login, or going
 * straight on. The fields contentTypeCode, contentNo, user and loginSuccess are shared between
 * onCreate and the asynchronous listeners that later read them.
 */
package com.allerio.apps.popcorn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.common.AppUpdateCheckCommand;
import com.allerio.apps.popcorn.command.login.LoginCommand;
import com.allerio.apps.popcorn.common.APKCertExtractor;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.common.AppUpdateCheck;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.model.user.User4Login;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.login.MemberMigrationRequestActivity;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.SchemeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.util.AppSecurityUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.login.LoginSubmitTask;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class Splash extends BaseChocoFragmentActivityFinishNotCheck {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Delay in milliseconds before the handler runs permissionHelper, as passed to
     * sendEmptyMessageDelayed.
     */
    private final int splashDelay = 150;

    /**
     * Filled from the deep link query in onCreate. A non-empty code other than "R" sends the login
     * outcome through SchemeUtils.branchActivityByScheme instead of the plain next screen.
     */
    private String contentTypeCode;
    private String contentNo;

    TotalLoginOutManager totalLoginOutManager;
    LoginCommand loginCommand;
    ResultListener<User4Login> loginListener;

    /**
     * Passed on to SchemeUtils and startNextActivity; handleSchemeOrStart resets it to false
     * before branching.
     */
    Boolean loginSuccess = false;

    ChocoApplication app;
    User user;

    /**
     * Any message runs permissionHelper on the main thread; resultHelper posts message 0 after
     * splashDelay.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            permissionHelper();
        }
    };

    /**
     * 스킴 실행용 Splash Launch
     */
    public static void launchSplashActivityFromScheme(Context c, Intent parcelIntent) {
        Intent i = new Intent(c, Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (parcelIntent != null) {
            i.putExtra("parcelIntent", parcelIntent);
        }

        c.startActivity(i);

    }

    /**
     * 일반적 Splash Launch
     */
    public static void launchSplashActivity(Context c) {
        Intent i = new Intent(c, Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // deep link
        String action = getIntent().getAction();
        Uri d = getIntent().getData();
        // Reads contentTypeCode and contentNo before branching so the later login flow can still
        // use them. If SchemeUtils.branchActivityToUri handles the URI, the splash finishes here
        // and skips the checks below.
        if (d != null) {
            Timber.w("data : " + d.toString());
            Timber.w("scheme : " + d.getScheme() + ", host : " + d.getHost());

            UrlQuerySanitizer querySanitizer = new UrlQuerySanitizer(d.toString());
            contentTypeCode = querySanitizer.getValue("contentTypeCode");
            contentNo = querySanitizer.getValue("contentNo");

            if (SchemeUtils.branchActivityToUri(this, d)) {
                finish();
                return;
            }

        }

        // APP 종료 Flag 확인
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
            finish();
            return;
        } else {
            // Rooting check
            if (AppSecurityUtil.isRooting()) {
                ToastManager.showCardToast(this, R.string.str_app_rooting_alert_message);
                finish();
                return;
            } else {
                // 무결성 처리
                try {
                    // Checks the installed APK at sourceDir; a false result shows a toast and
                    // finishes before any initialization.
                    if (!APKCertExtractor.isRightAPK(getApplicationInfo().sourceDir)) {
                        ToastManager.showCardToast(this, R.string.str_app_security_alert_message);
                        finish();
                        return;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        // 초기화
        app = ChocoApplication.getInstance();
        setActionBarVisible(false);

        totalLoginOutManager = new TotalLoginOutManager(this);

        // Chooses the startup path by build label: "prd" runs the update check, while "q" or "t"
        // show a dialog whose OK button retries it.
        if ("prd".equalsIgnoreCase("prd")) {
            resultHelper();
        } else if ("prd".equals("q")) {
            showErrorDialog("QC 서버용 어플입니다.");
        } else if ("prd".equals("t")) {
            showErrorDialog("Test 서버용 어플입니다.");
        }
        /**
         * 카메라 퍼미션 초기화.
         */
        new DBTblSettingsApi().putBoolean("KEY_IS_CAMERA", false);
        // 페이스챗 설정값 초기화
        new DBTblSettingsApi().putBoolean("KEY_IS_FACECHAT", false);
    }

    /**
     * Requires a network connection; without one it shows a toast and a dialog that finishes the
     * activity. Otherwise it sends an AppUpdateCheck request built from device details, and the
     * listener continues the flow.
     */
    private void resultHelper() {
        if (!ChocoApplication.hasNetworkConnection()) {
            ToastManager.showToast(this, getString(R.string.str_common_network_error));
            finishPopup(this, getString(R.string.str_common_network_error));
            return;
        }

        ResultListener<AppUpdateCheck> updateCheckListener = new DefaultResultListener<AppUpdateCheck>() {
            @Override
            public void onResult(AppUpdateCheck result) {
                onUpdateCheckResult(result);
            }

            public void onUpdateCheckResult(AppUpdateCheck result) {
                // A result that arrives after the activity has started finishing is ignored.
                if (isFinishing() == true)
                    return;
                if (result != null) {
                    if (result.getResultCodeInt() == 100) {
                        if (result.getAppVersionInfo() != null) {
                            // An empty server version leaves 0, which turns the upgrade test off.
                            // For example, server "120" with installed version code 119 opens
                            // scopeHelper, while an installed version of 120 continues.
                            int builderGooleVersionInt = 0;
                            // 스트링 체크 후 int로 변환해서 비교 한다.
                            if (StringUtils.isNotEmpty(result.getAppVersionInfo().getAppVersion())) {
                                builderGooleVersionInt = Integer.valueOf(result.getAppVersionInfo().getAppVersion());
                            }

                            if (builderGooleVersionInt != 0 && DeviceUtils.getVersionCode(Splash.this) < builderGooleVersionInt) {
                                scopeHelper();
                            } else {
                                String splashUrl = result.getAppVersionInfo().getSPLASHIMGURL();

                                // 딥링크가 들어왔을 경우 바로 호출
                                if (!StringUtils.isEmpty(contentTypeCode) && !contentTypeCode.equals("R")) {
                                    permissionHelper();
                                } else if (StringUtils.isNotEmpty(splashUrl)) {
                                    if (result.getAppVersionInfo().getSPLASHTYPE() == null || result.getAppVersionInfo().getSPLASHTYPE().toLowerCase().equals("none")) {
                                        // 스플래시 스킵
                                        handler.sendEmptyMessageDelayed(0, splashDelay);
                                    }
                                } else {
                                    handler.sendEmptyMessageDelayed(0, splashDelay);
                                }
                            }
                        } else {
                            // The suffixes "(1-code)", "(3-code)" and "(2)" mark where the check
                            // failed: missing version info, a result code other than 100, or a
                            // null result.
                            finishPopup(Splash.this, getString(R.string.str_common_loading_fail) + "(1-" + result.getResultCodeInt() + ")");
                        }
                    } else {
                        // For result code 2, the cached login user's creation time and token are
                        // cleared before the failure dialog appears.
                        if (result.getResultCodeInt() == 2 && ChocoApplication.getInstance().getLoginUser() != null) {
                            ChocoApplication.getInstance().getLoginUser().setCreateDt(0L);
                            ChocoApplication.getInstance().getLoginUser().setToken(null);
                        }
                        finishPopup(Splash.this, getString(R.string.str_common_loading_fail) + "(3-" + result.getResultCodeInt() + ")");
                    }
                } else {
                    finishPopup(Splash.this, getString(R.string.str_common_loading_fail) + "(2)");
                }
            }

            @Override
            public void onFail() {
                // If the request itself fails, the update check is skipped and the app moves on,
                // using the migrated-account flag as the login state.
                startNextActivity(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
                finish();
            }
        };
        Context context = getBaseContext();

        // build params
        AppUpdateCheck.RequestParameters params = new AppUpdateCheck.RequestParameters();
        params.appVersion = DeviceUtils.getAppVersion(context);
        params.deviceKey = DeviceUtils.getDeviceKey(context, false);
        params.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.phoneModel = Build.MODEL;
        params.phoneType = "3";

        AppUpdateCheckCommand appUpdateCheckCommand = new AppUpdateCheckCommand(updateCheckListener, context, AppUpdateCheck.class, false, params);
        appUpdateCheckCommand.execute();
    }

    /**
     * Shows a dialog that cannot be cancelled; its OK button finishes the given activity. It is
     * static so other activities can use it, and it is shown only while the activity is not
     * finishing.
     */
    public static void finishPopup(final Activity activity, String message) {
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setCustomMessage(message);
        builder.setCancelableAndOutTouch(false);
        builder.setCustomNegativeButton(R.string.str_common_ok, v -> finishOnDialogOk(activity, builder, v));
        if (activity != null && !activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Finishes the activity before dismissing the dialog; a null or finishing activity is left
     * alone.
     */
    private static void finishOnDialogOk(Activity activity, CustomDialogBuilder builder, View v){
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        builder.getDialog().dismiss();
    }

    /**
     * 마켓 스펙 업데이트
     */
    private void scopeHelper() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setCustomTitle(getString(R.string.str_splash_upgrade_title));
        builder.setCustomMessage(getString(R.string.str_splash_upgrade_noti));
        builder.setCancelableAndOutTouch(false);
        builder.setCustomNegativeButton(R.string.str_splash_upgrade_ok, v -> openMarketForUpgrade(builder, v));

        if (!isFinishing()) {
            builder.show();
        }
    }

    private void openMarketForUpgrade(CustomDialogBuilder builder, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(Uri.parse("market://details?id=" + ChocoApplication.getInstance().getApplicationContext().getPackageName()));

        builder.getDialog().dismiss();
        ChocoApplication.getInstance().getApplicationContext().startActivity(intent);
        finish();
    }

    /**
     * Its OK button dismisses the dialog and runs resultHelper again, so the update check is
     * retried.
     */
    private void showErrorDialog(String message) {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setCustomMessage(message);
        builder.setCancelableAndOutTouch(false);
        builder.setCustomNegativeButton(R.string.str_common_ok, v -> retryAppUpdateCheck(builder, v));

        if (!isFinishing()) {
            builder.show();
        }
    }

    private void retryAppUpdateCheck(CustomDialogBuilder builder, View v) {
        resultHelper();
        builder.getDialog().dismiss();
    }

    /**
     * NO_HISTORY keeps this splash out of the back stack once it leaves.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * Clears the stored sessions and the cached user, so later steps see no logged-in user.
     */
    private void lifecycleHandler() {
        TotalLoginOutManager.clearUserSessions(this);
        user = null;
    }

    /**
     * Checks run in order and the first match returns. A logged-in state with no user, or with a
     * user number but no password, forces a logout. A stored user without a token is cleared.
     * Users whose join type is not F or G re-login. Otherwise auto-login runs, or the flow goes to
     * handleSchemeOrStart.
     */
    void permissionHelper() {
        final LoginSubmitTask.OnsuccessCyLoginListener successCyLoginListener = new LoginSubmitTask.OnsuccessCyLoginListener() {
            @Override
            public void onSuccessLoginProcess(int nextType) {
                loginSuccess = true;
                boolean success = SchemeUtils.branchActivityByScheme(Splash.this, Splash.this, loginSuccess, true, contentTypeCode, contentNo, isLive -> {
                    switch (nextType) {
                        case 0:
                            if (!isLive) {
                                startNextActivity(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
                            }
                            break;
                        case 1:
                            MemberMigrationRequestActivity.start(Splash.this);
                            break;
                    }

                    finish();
                });

                if (success) {
                    finish();
                }
            }

            @Override
            public void onFailedLoginProcess(int type, String msg) {
                // "-417" triggers a full logout and then restarts as not logged in. "-501" shows
                // nothing, and any other message shows the "(_)" failure dialog.
                if ("-417".equals(msg)) {
                    // 기존 정보 삭제 후 완전 로그아웃(logout api 호출이 모두 끝난후 재시작)
                    TotalLoginOutManager.totalLogOut(Splash.this, true, true, resultCode -> {
                        lifecycleHandler();
                        handleSchemeOrStart();
                    });

                } else {
                    if(!"-501".equals(msg)) {
                        finishPopup(Splash.this, getString(R.string.str_common_loading_fail) + "(_)");
                    }
                }
            }
        };

        user = ChocoApplication.getInstance().getChocoSettings().getUser();

        if (ChocoApplication.getInstance().isWeldedexLogedIn()) {
            if (user == null) {
                TotalLoginOutManager.totalLogOut(this, true, true, resultCode -> {
                    lifecycleHandler();
                    handleSchemeOrStart();
                });
                return;
            } else if (!StringUtils.isEmpty(user.getUserNo()) && StringUtils.isEmpty(user.getUserPasswd())) {
                TotalLoginOutManager.totalLogOut(this, true, true, resultCode -> {
                    lifecycleHandler();
                    handleSchemeOrStart();
                });
                return;
            }

        } else {
            if (user != null) {
                // A stored user with no token is cleared and handled as not logged in; join types
                // other than F and G go through relogin instead.
                String localCyToken = ChocoApplication.getInstance().getWeldedexToken();
                if (!StringUtils.isNotEmpty(localCyToken)) {
                    // 토큰이 없는 경우는 즉시 재시작 시킨다.
                    lifecycleHandler();
                    handleSchemeOrStart();
                    return;
                }

                // 간편가입이 아니면 재로그인 처리
                if (!"F".equals(user.getJoincertitype()) && !"G".equals(user.getJoincertitype())) {
                    totalLoginOutManager.relogin(successCyLoginListener);
                    return;
                }

            }
        }

        /**
         * 자동로그인 분기
         */
        if (ChocoApplication.getInstance().isWeldedexLogedIn()) {
            // A logged-in user who can no longer re-login is fully logged out before any
            // auto-login is tried.
            if (user != null && !user.isPossibleToRelogin()) {
                TotalLoginOutManager.totalLogOut(Splash.this, true, true, resultCode -> {
                    lifecycleHandler();
                    handleSchemeOrStart();
                });
                return;
            }
        }

        if (user != null && user.isPossibleToRelogin()) { // 자동로그인
            loginListener = new DefaultResultListener<User4Login>() {
                @Override
                public void onResult(User4Login result) {
                    onLoginResult(result);
                }

                public void onLoginResult(User4Login result) {
                    int resultCode;
                    if (result != null) {
                        resultCode = result.getResultCodeInt();
                        Timber.w("loginProcessStart() resultCode : "+resultCode);

                        // After any code other than 100 it handles that code, for example 935
                        // deletes the stored user and 2 clears the token, then opens the next
                        // screen and finishes.
                        if (resultCode != 100) {
                            loginSuccess = false;

                            if (!StringUtils.isEmpty(contentTypeCode) && !contentTypeCode.equals("R")) {
                                ToastManager.showToast(Splash.this, result.getResultMessage());
                            } else if ((resultCode == 0 || resultCode == 956)
                                    && ("F".equals(user.getJoincertitype()) || "G".equals(user.getJoincertitype()))) {
                                // 기존 정보 삭제 후 완전 로그아웃(logout api 호출이 모두 끝난후 재시작)
                                TotalLoginOutManager.totalLogOut(Splash.this, true, true, code -> {
                                    lifecycleHandler();
                                    handleSchemeOrStart();
                                });
                            } else if (resultCode == 935) {
                                ChocoApplication.getInstance().getChocoSettings().deleteUser();
                                ChocoApplication.getInstance().setLoginUser(null);
                            }else if(resultCode == 2) {
                                if (ChocoApplication.getInstance().getLoginUser() != null) {
                                    ChocoApplication.getInstance().getLoginUser().setToken(null);
                                } else {
                                    ToastManager.showToast(Splash.this, result.getResultMessage());
                                }
                            } else {
                                ToastManager.showToast(Splash.this, result.getResultMessage());
                            }

                            startNextActivity(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
                            finish();
                            return;
                        }

                        // Merges the server's user with the stored one: creation time, ID, email,
                        // password and join type are carried over. For join types other than "E",
                        // the SNS ID and access token are also pushed into the application.
                        User user = result.getResultData();

                        user.setDeviceKey(DeviceUtils.getDeviceKey(getBaseContext(), false));

                        // createDt는 이전 데이터 그대로 사용
                        user.setCreateDt(Splash.this.user.getCreateDt());

                        // 이메일 및 암호 정보
                        user.setEmail(Splash.this.user.getUserId());
                        user.setUserId(Splash.this.user.getUserId());
                        user.setUserPasswd(Splash.this.user.getUserPasswd());

                        String joincertitype = Splash.this.user.getJoincertitype();
                        user.setJoincertitype(joincertitype);

                        if (!joincertitype.equals("E")) {
                            user.setJoinsnsid(user.getJoinsnsid());
                            user.setSnsAccessToken(Splash.this.user.getSnsAccessToken());
                            ChocoApplication.getInstance().setJoinsnsid(user.getJoinsnsid());
                            ChocoApplication.getInstance().setSnsAccessToken(user.getSnsAccessToken());
                        }

                        user.setDeviceKey(DeviceUtils.getDeviceKey(Splash.this, false));
                        // 갱신된 데이타로 업데이트
                        ChocoApplication.getInstance().setLoginUser(user);
                        ChocoApplication.getInstance().getChocoSettings().putUser(user);
                        LoginSubmitTask.finalizeLogin(getBaseContext());
                    } else {
                        loginSuccess = false;
                    }
                    // Both the success path and the null-result path continue to goWeldedexLogin
                    // with the current login user's token, and successCyLoginListener handles the
                    // outcome.
                    totalLoginOutManager.goWeldedexLogin(Splash.this.user.getUserId(), ChocoApplication.getInstance().getLoginUser().getToken(), successCyLoginListener);
                }

                @Override
                public void onFail() {
                    Timber.d("LoginCommand onFail ..");
                    // If the login request fails, the app goes to the next screen based on the
                    // migrated-account flag.
                    loginSuccess = false;
                    startNextActivity(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
                    finish();
                }
            };

            // A migrated account with a join type other than F or G logs in with its stored
            // credentials. F or G accounts are logged out and sent to SignInActivity, and all
            // others run LoginCommand.
            if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()
                    && !"F".equals(user.getJoincertitype()) && !"G".equals(user.getJoincertitype())) {
                totalLoginOutManager.goWeldedexLogin(user.getUserId(), user.getUserPasswd(), successCyLoginListener);
            } else if ("F".equals(user.getJoincertitype()) || "G".equals(user.getJoincertitype())) {
                // 간편가입 아이디 로그아웃 처리
                TotalLoginOutManager.totalLogOut(getBaseContext(), resultCode -> {
                    SignInActivity.start(Splash.this);
                    finish();
                });
            } else { // 일반
                // Sends the stored credentials together with device, version and network details;
                // the response goes to loginListener.
                loginCommand = new LoginCommand(loginListener, getBaseContext(), User4Login.class, false);
                loginCommand.put("userid", this.user.getUserId());
                loginCommand.put("passwd", this.user.getUserPasswd());
                loginCommand.put("osVersion", DeviceUtils.getOSVersion());
                loginCommand.put("version", DeviceUtils.getAppVersion(getBaseContext()));
                loginCommand.put("platform", DeviceUtils.getDeviceName());
                loginCommand.put("network", DeviceUtils.getNetworkName(this));
                loginCommand.put("deviceKey", DeviceUtils.getDeviceKey(this, false));
                loginCommand.put("APPTYPE", "3");
                loginCommand.execute();
            }
        } else {// 미로그인
            handleSchemeOrStart();
        }
    }

    /**
     * Runs when there is no user to log in, so loginSuccess is false. A scheme link is branched as
     * logged out; otherwise startNextActivity(false) logs out and opens sign-in.
     */
    private void handleSchemeOrStart() {
        loginSuccess = false;

        if (!StringUtils.isEmpty(contentTypeCode) && !contentTypeCode.equals("R")) {
            boolean success = SchemeUtils.branchActivityByScheme(Splash.this, Splash.this, loginSuccess, true, contentTypeCode, contentNo, isLive -> {
                if (!isLive) {
                    startNextActivity(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
                }
                finish();
            });

            if (success) {
                finish();
            }
        } else {
            startNextActivity(loginSuccess);
        }
    }

    /**
     * Callback that tells the scheme branch whether the target is live; the callers above open the
     * next screen only when isLive is false.
     */
    public interface LiveWatchStartCallback extends Serializable{
        void liveStartResult(boolean isLive);
    }

    /**
     * Marks the first launch as done. When logged in, it opens the forwarded intent or the main
     * screen; when not, it logs out and then opens SignInActivity. The splash finishes right away,
     * before that logout callback runs.
     */
    public void startNextActivity(Boolean loginSuccess) {
        PreferenceUtil.putFirstLaunch(Splash.this, false);
        if (loginSuccess) {
            final Parcelable parcelIntent = getIntent().getParcelableExtra("parcelIntent");

            if (parcelIntent != null && parcelIntent instanceof Intent && isOwnComponent((Intent) parcelIntent)) {
                Intent next = (Intent) parcelIntent;
                // Removes any URI-grant flags, so the forwarded intent passes on no URI
                // permissions to the activity it opens.
                next.setFlags(next.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startActivity(next);
            } else {
                MainFragmentActivity.start(Splash.this);
            }
        } else {
            TotalLoginOutManager.totalLogOut(this, true, true, resultCode -> {
                lifecycleHandler();
                SignInActivity.start(Splash.this);
            });
        }

        finish();
    }

    private boolean isOwnComponent(Intent intent) {
        // Resolves the intent through the PackageManager; it is true only when an activity of this
        // package would handle it.
        ComponentName target = intent.resolveActivity(getPackageManager());
        return target != null && getPackageName().equals(target.getPackageName());
    }

    @Override
    public String getScreenName() {
        return "Splash";
    }

    /**
     * Back is ignored so the user cannot leave the splash while the checks are still running.
     */
    @Override
    public void onBackPressed() {
        // 뒤로가기 차단
    }
}
