/*
 * Base Retrofit callback that can show a cancelable progress dialog while a request runs. It turns
 * HTTP success into onSuccess, and turns failures into a shared error UI followed by three onFail
 * hooks. Both success and failure end in finalizeCallback, which dismisses the dialog and drops
 * the context, so one instance serves one request. If the dialog is canceled, the callback is
 * flagged and a later success goes to onUserCancel instead. The static handlingRetrofitError and
 * makeCommonAlert can also be called directly to show the common alert for a RetrofitError.
 */
package com.common.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.ui.activity.BaseToolBarWithNaviActivity;
import com.common.util.NavigationUtil;
import com.weldedex.lib.R;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.user.UserManager;

import java.net.URLEncoder;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import timber.log.Timber;

public abstract class RestCallback<T> implements DialogInterface.OnCancelListener, Callback<T> {

    /**
     * NO_HANDLING_RETROFIT_ERROR skips the shared error UI in failure(), but the onFail hooks
     * still run.
     */
    public static final int NORMAL_ERROR = 0;
    public static final int NO_HANDLING_RETROFIT_ERROR = 1;
    private ProgressDialog progressDialog;
    private OnDialogClickListener onDialogClickListener;
    /**
     * Set only by the constructors that take errorType; otherwise it stays NORMAL_ERROR.
     */
    private int callBackErrorType = NORMAL_ERROR;

    public void setOnDialogClickListener(OnDialogClickListener onClickListener) {
        this.onDialogClickListener = onClickListener;
    }

    /**
     * isCanceled() 값 셋팅
     */
    private boolean isCanceled = false;
    /**
     * Replaced with the unwrapped Activity when a dialog is shown, and set to null once the
     * request finishes.
     */
    private Context context;

    public RestCallback(Context context) {
        this(context,true);
    }

    //NO_HANDLING_RETROFIT_ERROR 는 handlingRetrofitError를 처리 하지 않음
    public RestCallback(Context context, int errorType) {
        // Delegates with isShow true, so a progress dialog may appear.
        this(context,true);
        this.callBackErrorType = errorType;
    }

    public RestCallback(Context context, boolean isShow) {
        this.context = context;
        if (isShow) {
            Context showContext = null;

            // A dialog appears only when the context is a ContextWrapper that is not itself an
            // Activity and whose base context is an Activity. A wrapper around an Activity gets a
            // dialog, while an Activity passed directly gets none.
            if(context != null && !(context instanceof Activity)){
                if(context instanceof ContextWrapper){
                    showContext = ((ContextWrapper) context).getBaseContext();
                }
            }
            if (showContext != null && showContext instanceof Activity) {
                // The stored context becomes that Activity, which dismissProgressDialog later
                // casts to Activity.
                this.context = showContext;
                progressDialog = new ProgressDialog(showContext);
                // Cancelling the dialog calls onCancel, which flags the request as canceled.
                progressDialog.setOnCancelListener(this);
                progressDialog.show();
            }
        }
    }


    //NO_HANDLING_RETROFIT_ERROR 는 handlingRetrofitError를 처리 하지 않음
    public RestCallback(Context context, boolean isShow, int errorType) {
        this(context,isShow);
        this.callBackErrorType = errorType;
    }


    @Override
    public void success(T response, Response response2) {
        // The cancel flag is checked first: the response is discarded and onUserCancel runs,
        // whatever the status.
        if (isCanceled) {
            onUserCancel();
        } else {
            // Any 2xx status is accepted. Any other success status throws AssertionError before
            // finalizeCallback runs.
            switch (response2.getStatus()) {
                case 200:
                    onSuccess(response);
                    break;
                default:
                    if (response2.getStatus() >= 200 && response2.getStatus() < 300) {
                        onSuccess(response);
                        break;
                    }
                    throw new AssertionError("Unknown success code !!!!!! : " + response2.getStatus());
            }
        }

        // Runs after either branch, leaving no dialog and a null context.
        finalizeCallback();
    }

    @Override
    public void failure(RetrofitError error) {
        //모든 HTTP에러 메시지 확인 후 공통으로 처리하고 싶은 것은 아래 메소드에서 처리한다.
        //isCanceled 가 true 여도 호출 된다.
        if (callBackErrorType != NO_HANDLING_RETROFIT_ERROR) {
            if (onDialogClickListener != null) {
                handlingRetrofitError(context, error, onDialogClickListener);
            } else {
                handlingRetrofitError(context, error);
            }
        }

        String responseCode = null;
        String responseMessage = null;

        // Code and message come from the ERROR.Code and ERROR.Message response headers, and the
        // last one wins if a header repeats. Without a response both stay null.
        if (error != null && error.getResponse() != null) {
            List<Header> headers = error.getResponse().getHeaders();
            for (Header header : headers) {
                if ("ERROR.Code".equals(header.getName())) {
                    responseCode = header.getValue();
                } else if ("ERROR.Message".equals(header.getName())) {
                    responseMessage = header.getValue();
                }
            }
        }

        // -1 stands for a failure that carries no HTTP response.
        int statusCode = -1;
        if (error != null && error.getResponse() != null) {
            statusCode = error.getResponse().getStatus();
        }
        // Every onFail variant runs, the status-only one first.
        this.onFail(statusCode);

        onFail(statusCode, responseCode);

        // The message is URL-decoded as UTF-8 before it reaches the three-argument hook.
        onFail(statusCode, responseCode, TerminalInfo.DataUtil.urldecode(responseMessage, "UTF-8"));

        //사용 완료한 리소스 parameter, this 를 앱에서 참조가 불가능 하도록 clear
        finalizeCallback();
    }

    private void dismissProgressDialog() {
        // Dismissed only while still showing and only if the Activity is not finishing. The
        // reference is cleared either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (context != null) {
                if (!((Activity) context).isFinishing())
                    progressDialog.dismiss();
            }
        }
        progressDialog = null;
    }

    /**
     * 사용 완료한 리소스 parameter, this 를 앱에서 참조가 불가능 하도록 clear
     */
    private void finalizeCallback() {
        dismissProgressDialog();
        this.context = null;
    }

    /**
     * Exact string match against a fixed set of ERROR.Code values that send the user to the error
     * screen through goCatchError. A null code returns false.
     */
    private static boolean shouldCatchError(String responseCode) {

        if ("-404".equals(responseCode)
                || "-416".equals(responseCode)
                || "-415".equals(responseCode)
                || "-417".equals(responseCode)
                || "-600".equals(responseCode)
                || "-601".equals(responseCode)
                || "-602".equals(responseCode)
                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 공통 에러 처리. context 가 null 이면 아무것도 하지 않는다.
     * @param error
     */
    public static  void handlingRetrofitError(Context context, RetrofitError error) {
        // Only this overload checks for a null context before showing UI.
        if (context == null)
            return;

        handlingRetrofitError(context, error, null);
    }

    /**
     * UNEXPECTED and unknown kinds are rethrown to the caller; CONVERSION shows nothing. context
     * must be non-null here.
     */
    public static void handlingRetrofitError(Context context, RetrofitError error, OnDialogClickListener onDialogClickListener) {
        switch (error.getKind()) {
            case NETWORK:
                // A NETWORK failure shows the fixed network-error string.
                makeCommonAlert(context, context.getResources().getString(R.string.lib_notication), context.getResources().getString(R.string.lib_response_neterror), error.getKind(), "", onDialogClickListener);
                break;
            case CONVERSION:
                break;
            case HTTP:
                Response response = error.getResponse();
                String errorCode = null;
                String errorSubCode = null;
                String errorMessage = null;
                // Only statuses 400, 401, 500 and -8000 produce UI here. Any other status, or a
                // null response, shows nothing.
                if (response != null) {
                    int statusCode = response.getStatus();
                    if (400 == statusCode) {
                        makeCommonAlert(context, context.getResources().getString(R.string.lib_notication), "BAD REQUEST", error.getKind(), "", onDialogClickListener);
                    } else if (401 == statusCode) {
                        List<Header> headers = response.getHeaders();
                        for (Header header : headers) {
                            if ("ERROR.Code".equals(header.getName())) {
                                errorCode = header.getValue();
                            } else if ("ERROR.Message".equals(header.getName())) {
                                errorMessage = header.getValue();
                            } else if ("ERROR.SubCode".equals(header.getName())) {
                                errorSubCode = header.getValue();
                            } else if ("ERROR.Url".equals(header.getName())) {
                                header.getValue();
                            }
                        }

                        String strTitle = context.getResources().getString(R.string.lib_notication);
                        // A missing or non-numeric ERROR.Code or ERROR.SubCode header is treated
                        // as an unknown code.
                        if (401 == parseIntOrDefault(errorCode, -1)) {
                            switch (parseIntOrDefault(errorSubCode, -1)) {
                                case 0:
                                    errorMessage = context.getResources().getString(R.string.lib_fail_login_401_0);
                                    break;
                                case 2:
                                    errorMessage = context.getResources().getString(R.string.lib_fail_login_401_2);
                                    break;
                                case 5:
                                    errorMessage = context.getResources().getString(R.string.lib_fail_login_401_5);
                                    break;
                                case 10:
                                    errorMessage = context.getResources().getString(R.string.lib_fail_login_401_10);
                                    break;
                                case 61:
                                    errorMessage = context.getResources().getString(R.string.lib_fail_login_401_61);
                                    break;
                                default:
                                    errorMessage = context.getResources().getString(R.string.lib_fail_login_401);
                                    break;
                            }
                        }

                        // An empty message falls back to the generic login failure text with the
                        // code appended, which reads "(null)" when the ERROR.Code header is
                        // absent.
                        makeCommonAlert(context, strTitle, StringUtils.isEmpty(errorMessage) ? context.getResources().getString(R.string.lib_fail_login_401) + "(" + errorCode + ")" : errorMessage, error.getKind(), errorSubCode, onDialogClickListener);
                    } else if (500 == statusCode) {
                        List<Header> headers = response.getHeaders();
                        for (Header header : headers) {
                            if ("ERROR.Code".equals(header.getName())) {
                                errorCode = header.getValue();
                            } else if ("ERROR.Message".equals(header.getName())) {
                                errorMessage = header.getValue();
                            } else if ("ERROR.SubCode".equals(header.getName())) {
                                errorSubCode = header.getValue();
                            }
                        }

                        // Decoded once so that every 500 branch below uses the decoded text.
                        errorMessage = TerminalInfo.DataUtil.urldecode(errorMessage, "UTF-8");
                        // "-417" is also in shouldCatchError, but this branch is checked first, so
                        // that code gives a toast and the listener callback, not the error screen.
                        if ("-417".equals(errorCode)) {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            if (onDialogClickListener != null) {
                                onDialogClickListener.onClick();
                            }

                        } else if ("-501".equals(errorCode)) {
                            // For "-501", the activity is finished if it is either toolbar base
                            // type, and then the emergency web view is opened from the same
                            // context.
                            if (context instanceof BaseToolBarActivity) {
                                BaseToolBarActivity activity = (BaseToolBarActivity) context;
                                activity.finish();
                            }
                            if (context instanceof BaseChocoFragmentActivity) {
                                BaseChocoFragmentActivity activity = (BaseChocoFragmentActivity) context;
                                activity.finish();
                            }

                            if (errorMessage == null)
                                return;

                            // 메시지의 세 번째 항목을 점검페이지 URL 로 사용
                            String[] split = errorMessage.split("\\|");
                            String makeUrl = null;
                            // The message is split on '|', and only exactly three parts yield a
                            // URL. "a|b|c" gives "c"; any other count passes a null URL.
                            if (split.length == 3)
                                makeUrl = split[2];

                            NavigationUtil.startEmergencyWebView(context, makeUrl);
                        }else if(shouldCatchError(errorCode)){
                            // The code passed on is always "-602", whichever listed code matched,
                            // and the context must be an Activity for this cast.
                            goCatchError((Activity)context,"-602",errorMessage);
                        } else {
                            // A null or empty message shows nothing.
                            if(errorMessage != null && !"".equals(errorMessage)){
                            makeCommonAlert(context, context.getResources().getString(R.string.lib_notication), errorMessage, error.getKind(), "", onDialogClickListener);
                            }

                        }



                    } else if (-8000 == statusCode) {
                        // Status -8000 shows the out-of-memory string resource.
                        makeCommonAlert(context, context.getResources().getString(R.string.lib_notication), context.getResources().getString(R.string.lib_response_outofmemory), error.getKind(), "", onDialogClickListener);
                    }
                }
                break;
            case UNEXPECTED:
                throw error;
            default:
                throw new AssertionError("Unknown error kind: " + error.getKind());
        }
    }


    /**
     * SubCode "5" gets a non-cancelable dialog whose confirm button starts a login web flow. Any
     * other case gets a toast and an immediate listener callback. Exceptions are logged and not
     * rethrown, so a UI failure does not reach the caller.
     */
    public static void makeCommonAlert(final Context context, String title, String message, RetrofitError.Kind errorKind, final String errorsubCode,final OnDialogClickListener onDialogClickListener) {

        try {
            if (!StringUtils.isEmpty(errorsubCode) && errorsubCode.equals("5")) {
                final CustomDialogBuilder customDialog = new CustomDialogBuilder(context);
                customDialog.setCustomTitle(title);
                customDialog.setCustomMessage(message);
                customDialog.setCancelableAndOutTouch(false);
                customDialog.setCustomNegativeButton(com.pelridor.minihompy.R.string.confirm,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The user's login id is URL-encoded as UTF-8 and placed into a
                            // redirection chain that is already percent-encoded. Any exception
                            // while building or launching the URL is dropped, and the dialog still
                            // closes.
                            String url = "http://auth.example/logout.jsp?redirection="
                                    + "https%3A%2F%2Fauth.example%2Fmnate%2FNotfound_bfa.sk%3Femail%3D%7B"
                                    + URLEncoder.encode(UserManager.getUser(context).getLoginId(), "utf-8")
                                    + "%7D%26redirection%3D"
                                    + "http%3A%2F%2Fauth.example%2Flogout.jsp%3F"
                                    + "redirection%3D"
                                    + "https%3A%2F%2Fauth.example%2F"
                                    + "mappl"
                                    + "%2FCloseWebview.sk";
                            // 로그인 시도로 URL 이동
                            if(ChocoApplication.getInstance().getMainRootActivity() != null){
                                // The main root activity is preferred as the launch context when
                                // one exists; otherwise the dialog's context is used.
                                WebViewActivity.loginTryStarts(ChocoApplication.getInstance().getMainRootActivity(), url);
                            }else {
                                WebViewActivity.loginTryStarts(context, url);
                            }
                        }catch (Exception ex){
                        }


                        // The dialog closes before the listener runs.
                        customDialog.getDialog().dismiss();

                        if (onDialogClickListener != null) {
                            onDialogClickListener.onClick();
                        }
                    }
                });
                customDialog.show();
            } else {

                ToastManager.showToast(context, message);
                if (onDialogClickListener != null) {
                    onDialogClickListener.onClick();
                }
            }
        }catch (Exception e)
        {
            Timber.w(e,"makeCommonAlert");
        }
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing header returns the
     * default as well.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Only the two toolbar base types are handled, and any other activity gets nothing. Their
     * error flags stop a second error screen from opening for the same activity.
     */
    private static void goCatchError(Activity activity, String errorCode,String errorMessage) {
        if (activity instanceof BaseToolBarActivity) {
            BaseToolBarActivity baseToolBarActivity = (BaseToolBarActivity) activity;
            if (!baseToolBarActivity.mIsErrorLoad)
                showError(baseToolBarActivity, errorCode,errorMessage);
        } else if (activity instanceof BaseToolBarWithNaviActivity) {
            BaseToolBarWithNaviActivity baseToolBarWithNaviActivity = (BaseToolBarWithNaviActivity) activity;
            if (!baseToolBarWithNaviActivity.isErrorLoad)
                showErrorWithNavi(baseToolBarWithNaviActivity, errorCode,errorMessage);
        }
    }

    private static void showError(BaseToolBarActivity activity, String errorCode,String errorMessage) {
        // The activity is finished and flagged before navigating, so a repeat error on it is
        // ignored by goCatchError.
        activity.finish();
        activity.mIsErrorLoad = true;
        NavigationUtil.goToError(activity, errorCode,errorMessage);
    }

    private static void showErrorWithNavi(BaseToolBarWithNaviActivity activity,String errorCode,String errorMessage) {
        activity.finish();
        activity.isErrorLoad = true;
        NavigationUtil.goToError(activity, errorCode,errorMessage);
    }


    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * The dialog is dismissed even when false is passed.
     */
    public void setIsCanceled(boolean canceled) {
        dismissProgressDialog();
        isCanceled = canceled;
    }

    /**
     * The dialog is already closing when this runs, so its reference is cleared first and
     * setIsCanceled then finds nothing to dismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        //progress Dialog 강제 종료 시
        progressDialog = null;
        setIsCanceled(true);
    }

    //성공시에 호출한다.
    public abstract void onSuccess(T result);

    /**
     * Called from success() instead of onSuccess when the request was canceled. failure() does not
     * call it.
     */
    public void onUserCancel() {
    }

    //실패 호출 분기처리 1
    public void onFail(int errorType){
    }
    //실패 호출 분기처리 2
    public void onFail(int errorType, String errorCode){

    }

    //실패 호출 분기처리 3
    public void onFail(int status, String errorCode, String errorMessage){

    }

    /**
     * Invoked after the toast or after the confirm button. This class ignores the returned value.
     */
    public interface OnDialogClickListener {
        public boolean onClick();
    }

}
