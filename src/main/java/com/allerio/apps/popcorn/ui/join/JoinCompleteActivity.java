/*
 * Shows the join-complete screen and sends the user either to the main screen or to phone
 * authentication. Both buttons first go through PermissionUtils.shouldShowRequestPermission with
 * the LIST_LOGIN set and request code 73, and act only when it returns true. After phone
 * authentication returns, whatever its result, MainFragmentActivity is opened with bottom index
 * 30.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;

public class JoinCompleteActivity extends BaseChocoFragmentActivity {
    /**
     * Request code for PhoneAuthenticationActivity, matched in onActivityResult.
     */
    public static final int REQUEST_PHONE_AUTHENTICATION = 1000;
    TextView nextText;
    Button registerPhoneButton;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, JoinCompleteActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sets CLEAR_TOP and NEW_TASK on the intent, which the other two starters do not.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, JoinCompleteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started through the fragment, so the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), JoinCompleteActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_join_complete_layout);
        nextText = (TextView) findViewById(R.id.tv_do_next);
        registerPhoneButton = (Button) findViewById(R.id.btn_register_phone);
        permissionHelper();
    }


    private void permissionHelper() {
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result leaves this screen open and starts nothing here.
                if (PermissionUtils.shouldShowRequestPermission(
                        JoinCompleteActivity.this,
                        R.string.str_permission_function_common,
                        DefinePermission.Permission.LIST_LOGIN,
                        73,
                        mOnPermissionResultListener)) {
                    // The main screen is started before finish so this screen leaves the back
                    // stack once it is replaced.
                    MainFragmentActivity.start(JoinCompleteActivity.this);
                    finish();
                }
            }
        });
        registerPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.shouldShowRequestPermission(
                        JoinCompleteActivity.this,
                        R.string.str_permission_function_common,
                        DefinePermission.Permission.LIST_LOGIN,
                        73,
                        mOnPermissionResultListener)) {
                    PhoneAuthenticationActivity.startActivityForResult(JoinCompleteActivity.this,REQUEST_PHONE_AUTHENTICATION);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so both success and cancellation of phone
        // authentication lead to the main screen; this activity is not finished here.
        if(requestCode==REQUEST_PHONE_AUTHENTICATION){
            MainFragmentActivity.startByBottomIndex(this, 30);
        }
    }
}
