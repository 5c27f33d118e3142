/*
 * Checks and requests Android runtime permissions for an Activity. It can show an explanation
 * dialog before the system prompt, or a dialog that sends the user to the app's system settings
 * page. Below API level M, every permission counts as granted. The system result arrives later in
 * the Activity, so when the Activity implements PermissionHandleInterface the code stores the
 * function text id, listener and a popup flag on it for its result handling. permissionCompletable
 * wraps this flow in an RxJava Completable that completes when all permissions are granted and
 * errors with a readable message otherwise.
 */
package com.allerio.apps.popcorn.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * 권한 처리를 위한 클래스 (Support v4 lib. 사용)
 */
public class PermissionUtils {

    /** 권한 설정 화면 요청 코드 */
    public static final int PERMISSION_SETTING_REQUEST_CODE = 5000;
    /** 권한 요청 코드 */
    public static final int REQUEST_CODE_SINGLE = 199;

    /**
     * 권한이 거부된 상태에서의 권한 설정 창 노출
     * @param activity
     * @param functionResourceId
     * @param permissions
     * @param requestPermissionCode
     * @param permissionSettingRequestCode
     * @param permissionResultListener
     */
    public static void showSettingPermissionDialog(final Activity activity, final int functionResourceId, final String[] permissions, final int requestPermissionCode, final int permissionSettingRequestCode, final OnPermissionResultListener permissionResultListener) {
        // The dialog cannot be closed by back or an outside touch, so the user must choose a
        // button.
        CustomDialog dialog = new CustomDialog(activity, R.layout.common_custom_dialog_layout_reverse, CustomDialog.Type.TWO_BUTTON);
        dialog.setAutoDismiss(true);
        dialog.setVisibleTitleText(true);
        dialog.setTitle(activity.getString(R.string.str_permission_popup_title));
        dialog.setVisibleMessage(true);
        dialog.setMessageToHtml(false);
        // The message names only the permissions that are still ungranted when the dialog is
        // built.
        dialog.setMessage(getPermissionSettingsPopupStrings(activity, functionResourceId, permissions));
        dialog.setPositiveText(activity.getString(R.string.str_permission_setting_popup_ok));
        dialog.setNegativeText(activity.getString(R.string.str_permission_setting_popup_cancel));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View v) {
                // The settings result comes back to the Activity's onActivityResult under
                // permissionSettingRequestCode, not to this class.
                startSettingActivity(activity, permissionSettingRequestCode);
            }

            @Override
            public void onNegativeButtonClick(View v) {
                if (permissionResultListener != null) {
                    // Cancel reports the request code just as a denied request would; dismissing
                    // alone reports nothing.
                    permissionResultListener.onPermissionResult(requestPermissionCode);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    /**
     * 권한 설정 창 노출
     * @param activity
     * @param permissionSettingRequestCode
     */
    public static void startSettingActivity(final Activity activity, final int permissionSettingRequestCode) {
        // The package: URI points the app-details settings screen at this app.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        activity.startActivityForResult(intent, permissionSettingRequestCode);
    }

    /**
     * Completable 형태의 권한 요청
     * - 별도의 안드로이드 버전 높음 없이 사용
     * @param activity 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission 권한명
     * @return Completable
     */
    public static Completable permissionCompletable(final Activity activity, @StringRes final int functionResourceId, final String permission) {
        // versionCode 1 is at or below every API level, so the SDK check never skips the request.
        return permissionCompletable(activity, functionResourceId, permission, 1);
    }

    /**
     * Completable 형태의 권한 요청
     * @param activity 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission 권한명
     * @param versionCode 권한처리가 필요한 안드로이드 버전
     * @return Completable
     */
    public static Completable permissionCompletable(final Activity activity, @StringRes final int functionResourceId, final String permission, final int versionCode) {
        return permissionCompletable(activity, functionResourceId, new String[] {permission}, versionCode);
    }

    /**
     * Completable 형태의 권한 요청
     * - 셀프 권한 설정창 미노출
     * @param activity 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission 권한명
     * @param versionCode 권한처리가 필요한 안드로이드 버전
     * @return Completable
     */
    public static Completable permissionCompletable(final Activity activity, @StringRes final int functionResourceId, final String[] permission, final int versionCode) {
        // The check runs on every subscription, on the subscribing thread, and may build dialogs,
        // which Android only allows on the main thread.
        return Completable.create(e -> handlePermissionEmitter( versionCode, activity, functionResourceId, permission, e ));
    }

    private static void handlePermissionEmitter(int versionCode, Activity activity, int functionResourceId, String[] permission, CompletableEmitter e) throws Exception {
        // Only the first compareAndSet(false, true) among completion, error and disposal succeeds,
        // so a permission result that arrives after disposal, or a second result, emits nothing.
        AtomicBoolean isDispose = new AtomicBoolean(false);
        e.setCancellable(() -> cancelRequest( isDispose ));

        // Devices below versionCode complete at once without any check; for example, versionCode
        // 23 on API 22 completes immediately.
        if (Build.VERSION.SDK_INT < versionCode) {
            if (isDispose.compareAndSet(false, true)) e.onComplete();
            return;
        }

        // A true result means everything is already granted or the device is below M, so the
        // Completable completes now. A false result means a dialog or system prompt is pending.
        // The listener then finishes the Completable through onPermissionRequestResult when it is
        // called, either by the Activity or by the Cancel button.
        if (requestPermissionWithPopup(activity, functionResourceId, permission, REQUEST_CODE_SINGLE, requestCode -> onPermissionRequestResult( activity, permission, isDispose, e, requestCode ))) {
            if (isDispose.compareAndSet( false, true )) e.onComplete();
        }
    }

    private static void cancelRequest(AtomicBoolean isDispose) throws Exception {
        // Only marks the request finished so later results are ignored; it does not close a dialog
        // already on screen.
        isDispose.set( true );
    }

    private static void onPermissionRequestResult(Activity activity, String[] permission, AtomicBoolean isDispose, CompletableEmitter e, int requestCode) {
        // The listener receives only a request code, so the outcome is re-read from the current
        // grant state of every permission.
        if (checkPermission( activity, permission )) {
            if (isDispose.compareAndSet(false, true)) {
                e.onComplete();
            }
        }
        else {
            // The toast names only the permissions still missing and is shown even if the
            // subscription was already disposed; only the emission is guarded.
            String permissionFailString = getPermissionFailString( activity, permission );
            ToastManager.showCardToast( activity, permissionFailString );

            if (isDispose.compareAndSet( false, true )) {
                e.onError( new Exception( permissionFailString ) );
            }
        }
    }

    /**
     * 권한 요청
     * - 권한이 필요하지 않은 시스템 버전인 경우:
     *     - 권한 허용
     *
     * - 권한이 필요한 시스템 버전이면서 이미 권한이 부여된 경우:
     *     - 권한 허용
     *
     * - 권한이 필요한 시스템 버전이면서 권한이 부여되지 않은 경우:
     *     - shouldShowRequestPermissionRationale가 true:
     *         - 설명 후 권한 요청창 노출
     *     - shouldShowRequestPermissionRationale가 false:
     *         - 설명 없이 권한 요청창 노출
     *
     * @param activity  현재 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission Permission list
     * @param requestCode Permission request code
     * @param listener 권한 요청에 실패할경우 결과를 받기 위함  ( OnPermissionResultListener )
     * @return 권한 허용 또는 시스템 미지원: true, 권한 요청을 진행한 경우: false
     */
    private static boolean requestPermissionWithPopup(final Activity activity, final @StringRes int functionResourceId, final String[] permission, final int requestCode, final OnPermissionResultListener listener ) {

        // 마시멜로 미만일 경우 실행 하지 않는다.
        if ( isBelowMarshmallow() ) {
            // Runtime permissions do not exist below M, so the request counts as granted and no
            // prompt is shown.
            return true;
        }

        // 아직 부여되지 않은 권한 목록
        String[] ungrantedPermissions = filterUngrantedPermissions(activity, permission);

        // 부여되지 않은 권한이 없을 경우 종료
        if (ungrantedPermissions == null || ungrantedPermissions.length <= 0) {
            // filterUngrantedPermissions returns null, never an empty array, when everything is
            // already granted.
            return true;
        }

        // 부여되지 않은 퍼미션을 대상으로 설명이 필요한지 체크
        boolean shouldShowRequestPermissionRationale = true;
        // The explanation dialog is used only if every ungranted permission asks for a rationale.
        // The first one that does not (for example, one never asked before) sends the request
        // straight to the system prompt.
        for (String aUngrantedPermission : ungrantedPermissions) {
            if ( !ActivityCompat.shouldShowRequestPermissionRationale( activity, aUngrantedPermission ) ) {
                shouldShowRequestPermissionRationale = false;
                break;
            }
        }

        PermissionHandleInterface secureActivity = null;
        if (activity instanceof PermissionHandleInterface) {
            secureActivity = (PermissionHandleInterface) activity;
        }

        // Stored on the Activity so its permission-result handling can show the function text and
        // call the listener; an Activity without this interface receives neither.
        if (secureActivity != null) {
            // 필요한 권한 사유리소스 ID 를 세팅
            secureActivity.setPermissionFunctionResId(functionResourceId);
            secureActivity.setOnPermissionResultListener( listener );
        }

        if (shouldShowRequestPermissionRationale) {
            // 설명이 필요한 경우 권한 요청전 팝업 노출
            if (secureActivity != null) {
                // Tells the Activity that this request went through the explanation popup rather
                // than straight to the system prompt.
                secureActivity.setIsPermissionPopup( true );
            }

            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            builder.setCustomTitle( activity.getString(R.string.str_permission_popup_title) );
            builder.setCustomMessage( getPermissionPopupStrings( activity, functionResourceId, permission ) );
            builder.setCancelableAndOutTouch(false);
            // OK asks the system for just the ungranted permissions and closes the dialog.
            builder.setCustomPositiveButton(R.string.str_permission_popup_ok, view -> requestPermissionsFromPopup( activity, ungrantedPermissions, requestCode, builder, view ));
            // Cancel reports the request code without asking the system; in permissionCompletable
            // this leads to the error path, since nothing was granted.
            builder.setCustomNegativeButton(R.string.str_permission_popup_cancel, view -> notifyPermissionDenied( listener, requestCode, builder, view ));
            builder.show();
        } else {
            // 그렇지 않은경우 레거시 권한 요청 노출
            ActivityCompat.requestPermissions( activity, ungrantedPermissions, requestCode );
        }

        // 요청결과를 받기 위해서 false를 반환한다.
        return false;
    }

    private static void requestPermissionsFromPopup(Activity activity, String[] ungrantedPermissions, int requestCode, CustomDialogBuilder builder, View view) {
        ActivityCompat.requestPermissions(activity, ungrantedPermissions, requestCode);
        builder.getDialog().dismiss();
    }

    private static void notifyPermissionDenied(OnPermissionResultListener listener, int requestCode, CustomDialogBuilder builder, View view) {
        if (listener != null) {
            listener.onPermissionResult(requestCode);
        }
        builder.getDialog().dismiss();
    }

    /**
     * 설명이 필요한지 권한을 요청함
     * @param activity  현재 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission 권한명
     * @param requestCode Permission request code
     * @param listener 권한 요청에 실패할경우 결과를 받기 위함  ( OnPermissionResultListener )
     * @return
     * - 권한이 필요하지 않은 시스템 버전인 경우: 권한 허용 true
     * - 권한이 필요한 시스템 버전이면서 이미 권한이 부여된 경우: 권한 허용 true
     * - 권한이 필요한 시스템 버전이면서 권한이 부여되지 않은 경우,,,
     *     - shouldShowRequestPermissionRationale가 true인 경우: 설명 후 권한 요청창 노출 후 권한 허용 false
     *     - shouldShowRequestPermissionRationale가 false인 경우: 설명없이 권한 요청창 노출 후 권한 허용 false
     */
    public static boolean shouldShowRequestPermission(final Activity activity, final int functionResourceId, final String permission, final int requestCode, final OnPermissionResultListener listener) {
        // Wraps the single permission in a one-element array and applies the same rules.
        return shouldShowRequestPermission(activity, functionResourceId, new String[] {permission}, requestCode, listener);
    }

    /**
     * 설명이 필요한지 권한을 요청함
     * @param activity  현재 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission 권한명
     * @param requestCode Permission request code
     * @param listener 권한 요청에 실패할경우 결과를 받기 위함  ( OnPermissionResultListener )
     * @return
     * - 권한이 필요하지 않은 시스템 버전인 경우: 권한 허용 true
     * - 권한이 필요한 시스템 버전이면서 이미 권한이 부여된 경우: 권한 허용 true
     * - 권한이 필요한 시스템 버전이면서 권한이 부여되지 않은 경우,,,
     *     - shouldShowRequestPermissionRationale가 true인 경우: 설명 후 권한 요청창 노출 후 권한 허용 false
     *     - shouldShowRequestPermissionRationale가 false인 경우: 설명없이 권한 요청창 노출 후 권한 허용 false
     */
    public static boolean shouldShowRequestPermission(final Activity activity, final int functionResourceId, final String[] permission, final int requestCode, final OnPermissionResultListener listener ) {

        // 마시멜로 미만일 경우 실행하지 않음
        if ( isBelowMarshmallow() ) {
            return true;
        }

        // 아직 부여되지 않은 권한 목록
        String[] ungrantedPermissions = filterUngrantedPermissions(activity, permission);

        // 부여되지 않은 권한이 없을 경우 종료
        if (ungrantedPermissions == null || ungrantedPermissions.length <= 0) {
            return true;
        }

        // 부여되지 않은 퍼미션을 대상으로 설명이 필요한지 체크
        boolean showRequestPermissionRationale = true;
        // There is no break here, but the outcome matches one: any ungranted permission that does
        // not want a rationale disables the explanation dialog.
        for ( int i = 0; i < ungrantedPermissions.length; i++ ) {
            if ( !ActivityCompat.shouldShowRequestPermissionRationale( activity, ungrantedPermissions[i] ) ) {
                showRequestPermissionRationale = false;
            }
        }

        // Unlike requestPermissionWithPopup, only the function text id is stored on the Activity.
        // The listener is used only by this dialog's Cancel button, so the system result must be
        // handled by the Activity itself.
        PermissionHandleInterface secureActivity = null;
        if (activity instanceof PermissionHandleInterface) {
            secureActivity = (PermissionHandleInterface) activity;
            // 필요한 권한 사유리소스 ID 를 세팅
            secureActivity.setPermissionFunctionResId(functionResourceId);
        }

        if ( showRequestPermissionRationale ) {
            //설명이 필요한 경우
            if (secureActivity != null) {
                secureActivity.setIsPermissionPopup( true );
            }

            CustomDialogBuilder builder = new CustomDialogBuilder( activity );
            builder.setCustomTitle( activity.getString( R.string.str_permission_popup_title ) );
            builder.setCustomMessage( getPermissionPopupStrings( activity, functionResourceId, permission ) );
            builder.setCancelableAndOutTouch(false);
            builder.setCustomPositiveButton( R.string.str_permission_popup_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions( activity, ungrantedPermissions, requestCode );
                    builder.getDialog().dismiss();
                }
            } );
            builder.setCustomNegativeButton( R.string.str_permission_popup_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onPermissionResult(requestCode);
                    }
                    builder.getDialog().dismiss();
                }
            } );
            builder.show();
        } else {
            //그렇지 않은경우 레거시 권한 요청
            ActivityCompat.requestPermissions( activity, ungrantedPermissions, requestCode );
        }

        // false means a dialog or system prompt is pending.
        return false;
    }

    /**
     * 권한을 요청함
     * @param activity 액티비티
     * @param permission 권한명
     * @param requestCode
     * @return
     * - 권한 필요하지 않은 시스템 버전인 경우: 권한 허용됨 true
     * - 권한이 필요한 시스템 버전이면서 이미 부여된 경우: 권한 허용됨 true
     * - 권한이 필요한 시스템 버전이면서 미부여된 경우: 권한 허용안됨 false
     */
    public static boolean requestPermission(final Activity activity, final String[] permission, final int requestCode) {

        // 마시멜로 미만일 경우 실행하지 않음
        if ( isBelowMarshmallow() ) {
            // Requests made here never show an explanation dialog and take no listener.
            return true;
        }

        // 아직 부여되지 않은 권한 목록
        String[] ungrantedPermissions = filterUngrantedPermissions(activity, permission);

        // 부여되지 않은 권한이 없을 경우 종료
        if (ungrantedPermissions == null || ungrantedPermissions.length <= 0) {
            return true;
        }

        //그렇지 않은경우 레거시 권한 요청
        ActivityCompat.requestPermissions( activity, ungrantedPermissions, requestCode );
        return false;
    }

    /**
     * 미부여된 권한 필터링
     * @param activity  현재 액티비티
     * @param permission 권한명
     * @return 미부여된 권한 명 리스트, 미부여 권한 없음: null
     */
    private static String[] filterUngrantedPermissions(final Activity activity, final String[] permission) {

        // The input order is kept. Both an empty input and an all-granted input return null rather
        // than an empty array, and callers check for that.
        ArrayList<String> ungrantedPermissionList = new ArrayList<>();
        for ( int i = 0 ; i < permission.length ; i++ ) {
            if (!checkPermission(activity, permission[i])) {
                ungrantedPermissionList.add( permission[i] );
            }
        }

        if (ungrantedPermissionList.size() > 0) {
            String[] ungrantedPermissions;
            ungrantedPermissions = new String[ungrantedPermissionList.size()];
            for (int i = 0; i < ungrantedPermissionList.size(); i++) {
                ungrantedPermissions[i] = ungrantedPermissionList.get(i);
            }
            return ungrantedPermissions;
        } else {
            return null;
        }
    }

    /**
     * 사용자가 권한을 갖고 있는지 확인한다.
     *
     * @param act     현재 액티비티
     * @param permission 확인할 권한명
     * @return 권한 획득: true, 권한 미획득: false
     */
    public static boolean checkPermission(final Activity act, final String[] permission) {
        // All permissions must be granted; an empty array counts as granted.
        for (String aPermission : permission) {
            if ( ActivityCompat.checkSelfPermission( act, aPermission ) != PackageManager.PERMISSION_GRANTED ) {
                return false;
            }
        }
        return true;
    }

    /**
     * 사용자가 권한을 갖고 있는지 확인한다.
     *
     * @param act     현재 액티비티
     * @param permission 확인할 권한명
     * @return 권한 획득: true, 권한 미획득: false
     */
    public static boolean checkPermission(final Activity act, final String permission) {

        return ActivityCompat.checkSelfPermission( act, permission ) ==
                PackageManager.PERMISSION_GRANTED;

    }

    /**
     * 마시멜로 미만 버젼의 시스템 여부 확인
     *
     * @return 마시멜로 미만일 경우: true ( 마시멜로는 false )
     */
    private static boolean isBelowMarshmallow() {
        // M is the API level where runtime permissions begin; below it, the request methods treat
        // everything as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 권한 거부 부분의 문자열을 생성한다.
     *
     * @param activity         현재 액티비티
     * @param permission 권한명
     * @return 권한 거부 문자열
     */
    public static String getPermissionFailString(final Activity activity, final String permission) {
        Timber.v("getPermissionFailString#1() : activity : "+ activity + "  |  permission : "+permission);
        return getPermissionFailString(activity, new String[] {permission});
    }

    /**
     * 권한 거부 부분의 문자열을 생성한다.
     *
     * @param activity         현재 액티비티
     * @param permission 권한명 리스트
     * @return 권한 거부 문자열
     */
    public static String getPermissionFailString(final Activity activity, final String[] permission) {

        Timber.v("getPermissionFailString#2() : activity : "+ activity + "  |  permissions : "+permission);

        // Only permissions still ungranted now are named; if all were granted in the meantime, the
        // list passed in is null and the name part becomes empty.
        return activity.getString( R.string.str_permission_fail, buildPermissionNames( activity, filterUngrantedPermissions( activity, permission ) ) );
    }

    /**
     * functionResourceId에서 설명하는 기능에 대해서 permission 값의 침범이 필요하다는 안내 문자열
     * @param activity  현재 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission  권한명
     * @return  생성된 권한 문자열
     */
    public static String getPermissionSettingsPopupStrings(final Activity activity, final int functionResourceId, final String[] permission) {
        // A functionResourceId of 0 falls back to the common function text. The permission names
        // are filtered to those still ungranted.
        return activity.getString( R.string.str_permission_setting_popup_message,
                activity.getString( functionResourceId == 0 ? R.string.str_permission_function_common : functionResourceId ),
                buildPermissionNames( activity, filterUngrantedPermissions( activity, permission ) ) );
    }


    /**
     * functionResourceId에서 설명하는 기능에 대해서 permission 값의 침범이 필요하다는 안내 문자열
     * @param activity  현재 액티비티
     * @param functionResourceId 권한을 필요로 하는 기능의 텍스트명의 리소스 ID
     * @param permission  권한명
     * @return  생성된 권한 문자열
     */
    public static String getPermissionPopupStrings(final Activity activity, final int functionResourceId, final String[] permission) {
        // Same construction as the settings message, but formatted into the explanation-popup
        // string.
        return activity.getString( R.string.str_permission_popup_message,
                activity.getString( functionResourceId == 0 ? R.string.str_permission_function_common : functionResourceId ),
                buildPermissionNames( activity, filterUngrantedPermissions( activity, permission ) ) );
    }

    /**
     * 권한 정보를 설명하는 문자열을 생성한다.
     *
     * @param permission 권한명 배열
     * @param context Context 객체
     * @return 권한 명 배열로부터 생성된 문자열 (예: '카메라, 주소록')
     */
    private static String buildPermissionNames(final Context context, final String[] permission) {

        Timber.v("getPermissionStrings() : context : " + context + "  |  permissions : " + permission);

        // A null input, which means nothing is ungranted, gives an empty name list.
        if (permission == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        // Entries are labeled one by one in array order; for example, [CAMERA, RECORD_AUDIO] gives
        // the camera and voice labels joined by ", ".
        for (int i = 0; i < permission.length; i++) {

            if ( i != 0 ) {
                stringBuilder.append( ", " );
            }
            // Read and write storage map to the same storage label, and contacts and accounts both
            // map to the contact label; a permission not listed here adds no label.
            if ( Manifest.permission.CAMERA.equals( permission[i] ) ) {
                //카메라
                stringBuilder.append( context.getString( R.string.str_permission_name_camera ) );
            }
            else if ( Manifest.permission.READ_EXTERNAL_STORAGE.equals( permission[i] ) ) {
                //읽기
                stringBuilder.append( context.getString( R.string.str_permission_name_storage ) );
            }
            else if ( Manifest.permission.WRITE_EXTERNAL_STORAGE.equals( permission[i] ) ) {
                //쓰기
                stringBuilder.append( context.getString( R.string.str_permission_name_storage ) );
            }
            else if ( Manifest.permission.READ_CONTACTS.equals( permission[i] ) ) {
                //주소록 읽기
                stringBuilder.append( context.getString( R.string.str_permission_name_contact ) );
            }
            else if ( Manifest.permission.RECORD_AUDIO.equals( permission[i] ) ) {
                //음성 녹음
                stringBuilder.append( context.getString( R.string.str_permission_name_voice ) );
            }
            else if ( Manifest.permission.READ_PHONE_STATE.equals( permission[i] ) ) {
                //전화 상태 읽기
                stringBuilder.append( context.getString( R.string.str_permission_name_phone ) );
            }
            else if ( Manifest.permission.GET_ACCOUNTS.equals( permission[i] ) ) {
                //계정 가져오기
                stringBuilder.append( context.getString( R.string.str_permission_name_contact ) );
            }
        }

        return stringBuilder.toString();
    }
}
