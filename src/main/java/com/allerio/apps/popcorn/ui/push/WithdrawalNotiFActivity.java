/*
 * Handles the account-closed notice. It shows a toast and logs the whole session out. Only after
 * logout reports completion does it send the withdrawal broadcast, open sign-in and finish itself.
 */
package com.allerio.apps.popcorn.ui.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;

/**
 * Opened by the push that says this account has been closed: the open screens are told (the
 * withdrawal broadcast closes them), the session is logged out, and sign-in opens in a new task.
 */
public class WithdrawalNotiFActivity extends BaseChocoFragmentActivityFinishNotCheck {

    /** The broadcast every app screen closes on. */
    public static final String ACTION_WITHDRAWAL = "com.pelridor.minihompy.broadcast.action.withdrawal";

    /**
     * A caller that is not an Activity, such as a receiver or service, needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity; a caller that is an Activity keeps the new
     * screen in its own task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalNotiFActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity, which finishes at the end of the
        // callback, so logout and sign-in do not keep a reference to it.
        final Context appContext = getApplicationContext();
        ToastManager.showCardToast(this, R.string.str_setting_withdrawal_ok);
        TotalLoginOutManager.totalLogOut(appContext, new TotalLoginOutManager.LogoutCallback() {
            @Override
            public void logoutComplete(int logoutFrom) {
                sendBroadcast(new Intent(ACTION_WITHDRAWAL));
                SignInActivity.start(appContext, "", false, true);
                finish();
            }
        });
    }
}
