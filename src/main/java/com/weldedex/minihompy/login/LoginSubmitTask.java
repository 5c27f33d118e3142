/*
 * Logs a user in on a background thread, then completes the session on the main thread.
 * doInBackground calls AuthHttpRequest.startLogin and returns any exception instead of throwing
 * it. onPostExecute turns that result into an error dialog or a listener failure callback. When
 * the login succeeded, onPostExecute calls requestPopupList. Its callback either shows a server
 * popup or stores the user through setLogedInUserInfo and reports LOGIN_RESULT_OK or
 * LOGIN_RESULT_NEED_MIGRATION. Listeners must be set before execute, because callbacks read the
 * fields when they fire.
 */
package com.weldedex.minihompy.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.auth.AuthHttpRequest;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.command.base.BaseChocoRequestCommand;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.ChocoJobService;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.SchemeUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.R;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.applock.PasswordChecker;
import com.weldedex.minihompy.root.data.PopupData;
import com.weldedex.minihompy.user.UserManager;

import org.apache.commons.lang.StringUtils;

import retrofit.RetrofitError;
import retrofit.client.Header;

import timber.log.Timber;

/**
 * The Object result is null when startLogin returned normally and the caught exception otherwise.
 */
public class LoginSubmitTask extends AsyncTask<String, Integer, Object> {

    /**
     * These codes are passed to OnsuccessCyLoginListener.onSuccessLoginProcess.
     */
    public static final int LOGIN_RESULT_OK = 0;
    public static final int LOGIN_RESULT_NEED_MIGRATION = 1;//need migrate acount


    /**
     * Set only in the non-Retrofit error branch of onPostExecute. The button handlers dereference
     * it, so they must only be wired to this dialog.
     */
    protected CustomDialogBuilder mDialog;
    /**
     * Kept in a field so onCancel can flag the request in flight.
     */
    protected RestCallback<PopupData> callback;
    protected Context context = null;
    protected OnDismissLisntner dismissLisntner;
    protected OnsuccessCyLoginListener successCyLoginListener;

    public LoginSubmitTask(Context ctx) {
        this.context = ctx;
    }

    public void setDismissLisntner(OnDismissLisntner listener) {
        this.dismissLisntner = listener;
    }

    public void setsuccessCyLoginListener(OnsuccessCyLoginListener listener) {
        this.successCyLoginListener = listener;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(String... params) {
        // Callers must pass the user id first and the password second.
        final String userId = params[0];
        final String userPasswd = params[1];

        AuthHttpRequest request = new AuthHttpRequest();
        try {
            request.startLogin(context, userId, userPasswd);
        } catch (Exception e) {
            // Returning the exception moves error handling to onPostExecute on the main thread,
            // where dialogs can be shown.
            return e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object e) {

        // Runs first on every outcome, success or failure, before any result handling.
        if (dismissLisntner != null) {
            dismissLisntner.onDismiss();
        }
        if (e != null) {
            if (e instanceof RetrofitError) {
                final RetrofitError error = (RetrofitError) e;
                // reportRetrofitError is given to the handler as a callback. When it runs, it
                // sends the HTTP status and any server error code to the listener.
                RestCallback.handlingRetrofitError(context, error, () -> reportRetrofitError(error));
            } else if (e instanceof Exception) {
                // A dialog needs a live Activity. Otherwise the failure goes straight to the
                // listener with code 999.
                if (context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
                    mDialog = new CustomDialogBuilder(context);
                    mDialog.setCustomTitle(context.getString(R.string.lib_notication));
                    mDialog.setCustomMessage(context.getString(R.string.lib_fail_login));
                    mDialog.setCancelableAndOutTouch(true);
                    mDialog.setCustomPositiveButton(com.pelridor.minihompy.R.string.str_common_ok, v -> dismissDialogOnOk(v));
                    mDialog.setCustomNegativeButton(com.pelridor.minihompy.R.string.str_common_cancel, v -> dismissDialog(v));
                    // Both buttons only dismiss the dialog, and so does a touch outside it since
                    // it is cancelable. Every path ends here and reports failure code 999 exactly
                    // once.
                    mDialog.setOnDismissListener(d -> onDialogDismissed(d));
                    mDialog.show();
                } else {
                    if (successCyLoginListener != null) {
                        successCyLoginListener.onFailedLoginProcess(999, null);
                    }
                }
            }
        } else {
            // If startLogin returned but no login state was stored, nothing else happens and no
            // listener is called.
            if (AuthUserUtil.isLogined(context)) {
                requestPopupList(context, successCyLoginListener);
                PasswordChecker.getInstance().checkPassKey(context, AuthUserUtil.getUserLoginId(context));
            }
        }

    }

    /**
     * Scans the response headers for "ERROR.Code". If several are present, the last one wins. The
     * status is the HTTP code, or 999 when the error has no response. It always returns true.
     */
    private boolean reportRetrofitError(RetrofitError error){
        if(successCyLoginListener != null){
            String errorMsg = null;
            if(error.getResponse() != null){
                for (Header header : error.getResponse().getHeaders()) {
                    if ("ERROR.Code".equals(header.getName())) {
                        errorMsg = header.getValue();
                    }
                }
            }
            successCyLoginListener.onFailedLoginProcess(error.getResponse() != null ? error.getResponse().getStatus() : 999, errorMsg);
        }
        return true;
    }

    private void dismissDialogOnOk(View v) {
        mDialog.getDialog().dismiss();
    }

    private void dismissDialog(View v) {
        mDialog.getDialog().dismiss();
    }

    private void onDialogDismissed(DialogInterface d) {
        if (successCyLoginListener != null) {
            successCyLoginListener.onFailedLoginProcess(999, null);
        }
    }


    /**
     * Forwards LOGIN_RESULT_OK or LOGIN_RESULT_NEED_MIGRATION to the success listener, if one is
     * set.
     */
    protected void onRequestDataCompleted(int errCode) {
        if (successCyLoginListener != null) {
            successCyLoginListener.onSuccessLoginProcess(errCode);
        }
    }

    /**
     * Builds a new callback for each call and replaces the field, so onCancel only affects the
     * latest request.
     */
    public void requestPopupList(Context context, OnsuccessCyLoginListener listener) {
        callback = new RestCallback<PopupData>(context, false) {
            @Override
            public void onSuccess(PopupData data) {
                handlePopupData(data);
            }

            public void handlePopupData(PopupData data) {
                if (data != null) {
                    Timber.i("LoginSubmitTask, showPopupData(context, data)");
                    // A non-empty popup list takes priority. The popup is shown and the Activity
                    // finished, except Splash. On this path the user info is not stored and no
                    // listener is called.
                    if (data.popupList != null && data.popupList.size() > 0) {
                        showPopupData(context, data);
                        if (context instanceof Activity && !(context instanceof Splash)) {
                            ((Activity) context).finish();
                        }
                    } else {
                        setLogedInUserInfo(context, data);
                        // The cached password is cleared only after setLogedInUserInfo has copied
                        // it into the stored user.
                        ChocoApplication.getInstance().setPassword(null);

                        // A response without loginUser is reported as a failure with code 0.
                        if (data.loginUser == null) {
                            if (listener != null) {
                                listener.onFailedLoginProcess(0, null);
                            }
                        } else {
                            // OK requires an aire user whose userNo is neither null, "" nor "0",
                            // and the migrated-account flag. For example, userNo "0" reaches the
                            // else branch.
                            if (data.loginUser.getAireUser() != null
                                    && data.loginUser.getAireUser().getUserNo() != null && !data.loginUser.getAireUser().getUserNo().equals("")
                                    && !data.loginUser.getAireUser().getUserNo().equals("0") && ChocoApplication.getInstance().isAlleRioAccountMigrated()){
                                onRequestDataCompleted(LOGIN_RESULT_OK);
                            }
                            else {
                                // Clears the user that setLogedInUserInfo just saved to settings,
                                // then reports that migration is needed.
                                ChocoApplication.getInstance().getChocoSettings().putUser(null);// clear user info
                                onRequestDataCompleted(LOGIN_RESULT_NEED_MIGRATION);
                            }
                            if (context instanceof Activity && !(context instanceof Splash)) {
                                ((Activity) context).finish();
                            }

                        }
                    }
                }
            }

            @Override
            public void onFail(int httpCode, String errMsg) {
                if (listener != null) {
                    listener.onFailedLoginProcess(httpCode, errMsg);
                }
            }
        };
        // The request goes to the openApi endpoint. The callback above handles both outcomes.
        HttpUtil.getHttpInstance(ApiType.openApi).getPopup(callback);
    }

    /**
     * Merges the server's login user with values cached on ChocoApplication, then saves the result
     * and runs finalizeLogin. Without loginUser it does nothing.
     */
    public static void setLogedInUserInfo(Context context, PopupData data) {
        if (data.loginUser == null) return;

        UserManager.setLoginUser(context, data.loginUser);
        User user = data.loginUser.getAireUser();
        if (user == null) {
            user = new User();
        }

        // user id
        if (StringUtils.isEmpty(user.getUserId())
                && StringUtils.isNotEmpty(ChocoApplication.getInstance().getLoginUser().getUserId())) {
            // The user id is taken from the app's current login user only when the server left it
            // empty.
            user.setUserId(ChocoApplication.getInstance().getLoginUser().getUserId());

        }

        // password
        if (StringUtils.isEmpty(user.getUserPasswd())) {
            // The server's password is kept if present. Otherwise the app's cached password is
            // used, and then the current login user's.
            if (StringUtils.isNotEmpty(ChocoApplication.getInstance().getPassword())) {
                user.setUserPasswd(ChocoApplication.getInstance().getPassword());

            } else {
                user.setUserPasswd(ChocoApplication.getInstance().getLoginUser().getUserPasswd());
            }
        } else {
            user.setUserPasswd(user.getUserPasswd());
        }

        // Values from the response override the user's own: tid from loginUser.identity and the
        // newest version from data.version. Auto-login is always turned on.
        user.setUserTid(data.loginUser.identity);
        user.setIsAuto(true);
        user.setDeviceKey(DeviceUtils.getDeviceKey(context, false));
        user.setNewestAppVersion(data.version);

        // For join types other than "E", a missing SNS access token or SNS id is filled from the
        // app's cached values.
        if (!user.getJoincertitype().equals("E")) {
            if (StringUtils.isEmpty(user.getSnsAccessToken())
                    && StringUtils.isNotEmpty(ChocoApplication.getInstance().getSnsAccessToken())) {
                user.setSnsAccessToken(ChocoApplication.getInstance().getSnsAccessToken());
            }

            if (StringUtils.isEmpty(user.getJoinsnsid())
                    && StringUtils.isNotEmpty(ChocoApplication.getInstance().getJoinsnsid())) {
                user.setJoinsnsid(ChocoApplication.getInstance().getJoinsnsid());
            }
        }

        user.setDeviceKey(DeviceUtils.getDeviceKey(context, false));

        // The user must be set in memory and in settings before finalizeLogin runs, since
        // finalizeLogin works from ChocoApplication's state.
        ChocoApplication.getInstance().setLoginUser(user);
        ChocoApplication.getInstance().getChocoSettings().putUser(user);

        finalizeLogin(context);

    }

    public static void finalizeLogin(Context context) {
        // Order: token check, then the service connection and token update for migrated-account
        // logins, then the login broadcast when the account is migrated.
        BaseChocoRequestCommand.doCheckTokenInternal(null);

        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            ChocoApplication.getInstance().getChocoServiceManager().startServiceLucyConnect();
            ChocoJobService.updateToken(context);
        }

        if (ChocoApplication.getInstance().isAlleRioAccountMigrated()) {
            ChocoApplication.getInstance().sendLogInoutBroadcast(false);
        }
    }

    /**
     * Has no effect before requestPopupList has created a callback.
     */
    public void onCancel() {
        if (callback != null) {
            callback.setIsCanceled(true);
        }
    }


    /**
     * Checks for an update notice first, even when the popup list is empty.
     */
    public static void showPopupData(final Context context, final PopupData data) {
        if (data == null) return;

        checkUpdateNotice(context, data);

        Timber.i("showPopupData(): %s", data != null ? data.popupList != null ? data.popupList.size() : 0 : 0);
        if (data.popupList == null || data.popupList.size() == 0) return;

        // Only the first popup is considered. Later ones are ignored.
        final PopupData.PopupItem item = data.popupList.get(0);
        Timber.i("showPopupData(): identity : " + item.identity);
        if (isNewPopup(context, item.identity)) {
            // popupType 1 opens the URL, and 0 opens the in-app notice. Any other type shows
            // nothing.
            if (item.popupType == 1) { // 웹
                SchemeUtils.branchActivityToUrl(context, item.url);
            } else if (item.popupType == 0) { // 앱용
                NavigationUtil.goToPopupNotice(context, item);
            }
        }
    }

    private static boolean isNewPopup(Context context, String identity) {
        String id = PreferenceUtil.getInstance(context).getString(context,"popupId","");
        Timber.d("id :" +(id != null?id:"null"));
        Timber.d("identity :" +(identity != null? identity:"null"));

        // A popup counts as new when the stored id is null or differs from identity. A null
        // identity counts as new whenever an id is stored.
        return id == null || !id.equals(identity);
    }

    /**
     * Returns at once on a null server version. Equal versions show nothing, and forceupdate "Y"
     * in any case shows a forced notice. Otherwise both versions must have three dot-separated
     * numbers. They are compared left to right, and the first differing part decides. For example,
     * 1.2.3 against server 1.3.0 stops at 2<3 and shows the notice. 1.10.0 against 1.9.9 stops at
     * 10>9 and shows nothing. A non-numeric part stops the comparison silently.
     */
    public static void checkUpdateNotice(Context context, PopupData popupData){
        if(popupData.version == null) return;
        Timber.i("popupData.version : " +popupData.version);
        Timber.i("getAppVersionName : " + AndroidUtil.getAppVersionName(context));
        if(popupData.version.equals(AndroidUtil.getAppVersionName(context))) {
        }else{
            if("Y".equalsIgnoreCase(popupData.forceupdate)){
                showUpdateNotice(context,true);
            }else{
                String[] currentArrayVersion = AndroidUtil.getAppVersionName(context).split("\\.");
                String[] serverArrayVersion = popupData.version.split("\\.");

                if(currentArrayVersion.length == 3 && serverArrayVersion.length == 3){
                    try{ // server가 current 보다 높을경우 업데이트 안내
                        for(int i = 0; i < 3; i++){
                            int current = Integer.parseInt(currentArrayVersion[i]);
                            int server = Integer.parseInt(serverArrayVersion[i]);
                            if(current != server){
                                if(current < server){
                                    showUpdateNotice(context,false);
                                }
                                break;
                            }
                        }
                    }catch(Exception ex){}
                }
            }
        }
    }

    public static void showUpdateNotice(Context context, boolean isForce){
        // Passes !isForce, so a forced update sends false.
        NavigationUtil.goToUpdateNotice(context,!isForce);
    }

    /**
     * Failure codes seen here: 999 for local failures, 0 for a response without a login user, and
     * the HTTP status otherwise.
     */
    public interface OnsuccessCyLoginListener {
        void onSuccessLoginProcess(int errCode);

        void onFailedLoginProcess(int httpCode, String errorCode);
    }

    /**
     * Called at the start of onPostExecute, before the result is examined.
     */
    public interface OnDismissLisntner {
        void onDismiss();
    }

}
