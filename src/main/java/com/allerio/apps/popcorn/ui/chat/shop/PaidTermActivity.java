/*
 * Shows the paid-service terms screen: a link that opens the terms page in WebViewActivity, an
 * agree checkbox, and a confirm button that responds only while the box is checked. Confirming
 * sends the agreement to the billing API. On success the activity finishes with RESULT_OK; on
 * failure it stays open and shows the server's message.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.model.billing.response.PayableResult;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;

import java.util.HashMap;

public class PaidTermActivity extends BaseChocoFragmentActivity {

    private Context context;
    private TextView termText;
    private TextView confirmButton;
    private CheckBox agreeCheckBox;
    private TextView agreeText; // 동의

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paidterm_activity_layout);
        context = this;

        setupActionBar();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupActionBar() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(getString(R.string.paidterm_title));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViews() {
        termText = (TextView) findViewById(R.id.paidterm_txt);
        confirmButton = (TextView) findViewById(R.id.confirm_id);
        agreeCheckBox = (CheckBox) findViewById(R.id.paidterm_id);
        agreeText = (TextView) findViewById(R.id.text_agree);

        // The underline marks the terms text as tappable.
        termText.setPaintFlags(termText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        termText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.loginTryStarts(PaidTermActivity.this, "http://www.portal.example/policy/legal/dotori_terms.aspx");
            }
        });

        // Matches the button to the checkbox's starting state; the listener registered below
        // handles only later changes.
        if (agreeCheckBox.isChecked()) {
            confirmButton.setBackgroundResource(R.drawable.btn_chk_billing_selector);
            confirmButton.setOnClickListener(confirmClickListener);
        } else {
            confirmButton.setBackgroundResource(R.drawable.btn_chk_billing_n);
            // With no listener the button is inert but still enabled, and its background shows the
            // unchecked look.
            confirmButton.setOnClickListener(null);
        }

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    confirmButton.setBackgroundResource(R.drawable.btn_chk_billing_selector);
                    confirmButton.setOnClickListener(confirmClickListener);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.btn_chk_billing_n);
                    confirmButton.setOnClickListener(null);
                }
            }
        });

        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setChecked fires the checked-change listener, so tapping the label also updates
                // the confirm button.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });
    }

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestTermAgree();
        }
    };

    /**
     * Sends the user's tid as svcInstNo with statCd "1" to setTermAgree. The success handler
     * doesn't inspect the returned PayableResult, so any success callback ends the screen with
     * RESULT_OK.
     */
    private void requestTermAgree() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("svcInstNo", ChocoApplication.getInstance().getUserTid());
        param.put("statCd", "1");

        HttpUtil.getHttpInstance(ApiType.openApi).setTermAgree(param, new BillingRestCallback(PaidTermActivity.this) {
            @Override
            public void onSuccessResult(Object response) {
                handleResult((PayableResult) response);
            }
            public void handleResult(PayableResult result) {
                PaidTermActivity.this.setResult(RESULT_OK);
                PaidTermActivity.this.finish();
            }

            @Override
            public void onFailResult(String resultCode, String resultMessage) {
                // Shows the message the server returned, and the screen stays open so the user can
                // confirm again.
                ToastManager.showToast(PaidTermActivity.this, resultMessage);
            }
        });
    }
}
