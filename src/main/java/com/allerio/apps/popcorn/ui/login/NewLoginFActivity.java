/*
 * Hosts the login fragment declared in its layout and passes outside input on to it.
 * startForResult marks the login as external through an intent extra, which onCreate hands to the
 * fragment. shopLoginStart leaves shop mode and a free item number in static fields, read later
 * through isShopLogin and gotoFreeitem. Activity results and permission results go to the fragment
 * or to its Facebook and Google sub-fragments. A BusEventJoinComplete posted on the shared bus
 * closes the screen with RESULT_CANCELED.
 */
package com.allerio.apps.popcorn.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.hompy.DBTblSecretFolderCheckApi;
import com.allerio.apps.popcorn.ui.sns.SNSFragment;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.squareup.otto.Subscribe;

import io.reactivex.subjects.BehaviorSubject;

public class NewLoginFActivity extends BaseChocoFragmentActivityFinishNotCheck implements SNSFragment.SNSLoginInterface{
    private NewLoginFragment loginFragment;
    private boolean externalLogin = false;

    public static class BusEventJoinComplete{}

    /**
     * A BehaviorSubject replays its most recent value to each new subscriber.
     */
    public BehaviorSubject<String> behaviorSubject = BehaviorSubject.create();

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewLoginFActivity.class);
        intent.putExtra("EXTRA_KEY_EXTERNAL_LOGIN", true);
        // 단일 인스턴스 플래그
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Static, so the values outlive the activity and are shared by every instance; shop mode stays
     * true until initShopLogin clears it, and the number keeps its last value.
     */
    private static boolean shopLoginMode;
    private static int FREEITEM_SEQ;

    public static void shopLoginStart(Context context, int freeItem_Seq){
        shopLoginMode = true;
        FREEITEM_SEQ = freeItem_Seq;

        Intent intent = new Intent(context, NewLoginFActivity.class);
        // 단일 인스턴스 플래그
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Confirm opens SignInActivity with an empty string and true, then dismisses the dialog;
     * cancel only dismisses it.
     */
    public static void showLoginPopup(final Activity activity) {
        final CustomDialogBuilder dialog = new CustomDialogBuilder(activity);
        dialog.setCustomMessage(R.string.str_login_request);
        dialog.setCustomPositiveButton(R.string.str_common_ok,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInActivity.start(activity, "", true);
                dialog.getDialog().dismiss();
            }
        });
        dialog.setCustomNegativeButton(R.string.str_common_cancel,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.getDialog().dismiss();
            }
        });
        dialog.show();
    }

    public boolean isShopLogin(){
        return shopLoginMode;
    }
    public void initShopLogin(){
        shopLoginMode = false;
    }

    public int gotoFreeitem(){
        return FREEITEM_SEQ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so each instance holds exactly one bus
        // registration while it is alive.
        BusProvider.getInstance().register(this);
        setContentView(R.layout.login_fragment_activity_layout);

        // The fragment must be present in the layout, since it is used just below without a null
        // check.
        loginFragment = (NewLoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_fragment);

        if(getIntent() != null)
        {
            // Defaults to false when the extra is absent, as after shopLoginStart, which sets no
            // extra.
            externalLogin = getIntent().getBooleanExtra("EXTRA_KEY_EXTERNAL_LOGIN", false);
        }

        loginFragment.setExternalLogin(externalLogin);

        // 액션바
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_weldedex_login);

        setActionBarText1(getResources().getString(R.string.str_login_title));
        setActionBarMenuButton1OnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Every creation empties the secret folder check table; any failure is only printed.
        deleteSecretFolderCheckTBL(NewLoginFActivity.this);

        // 권한 요청 결과를 로그인 프래그먼트로 전달
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                if(loginFragment != null)
                    loginFragment.permissionResult(requestCode);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    public static void deleteSecretFolderCheckTBL(Context context) {
        try {
            //보안폴더 동기화 정보 넘어와서 삭제 처리
            DBTblSecretFolderCheckApi api = new DBTblSecretFolderCheckApi(context);
            api.deleteAll();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 goes to the Facebook fragment, and 101 or 9009 to the Google fragment; other
        // codes reach only the base class.
        switch (requestCode) {
            case 100:
                loginFragment.facebookFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 101:
            case 9009:
                loginFragment.googlePlusFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void loadingPopupWindow(boolean isLoading) {
        if (isLoading) {
            createLoadingLayout();
        } else {
            hideLoadingLayout();
        }
    }

    @Subscribe
    public void onEventJoinComplete(BusEventJoinComplete event) {
        // A caller that used startForResult therefore sees RESULT_CANCELED after a join completes.
        setResult(RESULT_CANCELED);
        finish();
    }
}
