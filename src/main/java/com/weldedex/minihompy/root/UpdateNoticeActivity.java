/*
 * Prompts the user to update the app, in either an optional or a forced form chosen by the
 * "isCancelable" intent extra. In the optional form, back and dismiss close the dialog, and the
 * update button closes it and opens the store. In the forced form, back is ignored and dismiss
 * shuts down the app's process. The update button then opens the store while the dialog stays
 * open. Views are bound in onCreate and released in onDestroy.
 */
package com.weldedex.minihompy.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy9.common.base.BaseActivity;

public class UpdateNoticeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.bodyText)
    TextView bodyText;
    @BindView(R.id.dismissUpdate)
    TextView dismissUpdate;
    @BindView(R.id.goUpdate)
    TextView goUpdate;
    private Context context;
    private Unbinder unbinder;
    private boolean cancelable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Called before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra defaults to true, so the prompt is optional unless the caller passes
        // false.
        cancelable = intent.getBooleanExtra("isCancelable", true);

        setContentView(R.layout.update_popup_dialog);
        unbinder = ButterKnife.bind(this);
        // The same three views get different string resources for the optional and forced wording.
        if (cancelable) {
            goUpdate.setText(R.string.app_update_go);
            dismissUpdate.setText(R.string.app_update_dismiss);
            bodyText.setText(R.string.app_update_body);
        } else {
            goUpdate.setText(R.string.app_update_force_go);
            dismissUpdate.setText(R.string.app_update_force);
            bodyText.setText(R.string.app_update_force_body);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // In forced mode back presses are swallowed, so the dialog can only be left through its
        // two buttons.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.dismissUpdate, R.id.goUpdate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismissUpdate:
                finish();
                // In forced mode, dismissing finishes the dialog, moves the task to the background
                // and kills the app's own process, so the app cannot keep running without
                // updating.
                if (!cancelable) {
                    moveTaskToBack(true);
                    Process.killProcess(Process.myPid());
                }
                break;
            case R.id.goUpdate:
                // In forced mode the dialog is not finished, so it is still showing when the user
                // returns from the store.
                if (cancelable) {
                    finish();
                }
                AndroidUtil.requestMarketProcess(context, null, "market://details?id=com.pelridor.minihompy", false);
                break;
        }
    }
}
