/*
 * Cash-history screen: the base class shows the balance, a TabLayout backed by a ViewPager shows
 * history pages, and a button starts charging. Pressing charge first asks the server whether the
 * user may charge. Success opens the charge screen, code E01010002 opens the paid-terms screen,
 * and other failures toast the server message. Results come back through onActivityResult. A
 * successful charge refreshes the balance, and accepted terms lead straight into the charge
 * screen.
 */
package com.allerio.apps.popcorn.ui.billing;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.ui.billing.adapter.CashHistoryPagerAdapter;
import com.allerio.apps.popcorn.ui.chat.shop.PaidTermActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;

public class BillingCashHistoryActivity extends BaseBillingActivity {

    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    public static final int REQUEST_CODE_CHARGE_ACTIVITY = 100;
    public static final int REQUEST_CODE_PAID_TERM_ACTIVITY = 101;

    /**
     * These fields are filled by BillingCashHistoryActivity_ViewBinding and cleared again on
     * unbind.
     */
    @BindView(R.id.textTitle)
    protected TextView textTitle;
    @BindView(R.id.charge_btn)
    protected View btnCharge;
    @BindView(R.id.textCharge)
    protected TextView textCharge;
    @BindView(R.id.textWordCashAmount)
    protected TextView textWordCashAmount;
    @BindView(R.id.textAlbamAmount)
    protected TextView textAlbamAmount;
    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_billing_charge_history;
    }

    @Override
    public void initView() {
        super.initView();
        textWordCashAmount.setVisibility(View.VISIBLE);
        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkChargeEligibility();
            }
        });
        viewPager.setAdapter(new CashHistoryPagerAdapter(this, getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the adapter's pages and page titles, so the
        // adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to each fragment the manager holds, so pager pages can react
        // to these request codes too.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Results other than RESULT_OK are ignored for both codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHARGE_ACTIVITY) {
                requestApiCashInfo();
            } else if (requestCode == REQUEST_CODE_PAID_TERM_ACTIVITY) {
                // Accepted terms lead into charging with the charge request code, so the charge
                // result returns to the branch above and refreshes the balance.
                BillingChargeActivity.startBillingChargeActivityForResult(this, REQUEST_CODE_CHARGE_ACTIVITY, false);
            }
        }
    }



    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_billing_title_cash_history);
    }

    @Override
    protected TextView getTitleTextView() {
        return textTitle;
    }

    @Override
    protected TextView getAlbamAmountTextView() {
        return textAlbamAmount;
    }

    private void checkChargeEligibility() {
        HttpUtil.getHttpInstance(ApiType.openApi).getBillingUsersValid(getUserTid(), "1", new BillingRestCallback<Boolean>(this) {

            @Override
            public void onSuccessResult(Boolean result) {
                startCharge(result);
            }

            // The Boolean value is not read; any successful response opens the charge screen.
            private void startCharge(Boolean result) {
                BillingChargeActivity.startBillingChargeActivityForResult(BillingCashHistoryActivity.this, REQUEST_CODE_CHARGE_ACTIVITY, false);
            }

            @Override
            public void onFailResult(String returnCode, String errorMessage) {
                // This code sends the user to the paid-terms screen; its RESULT_OK then continues
                // into charging via onActivityResult.
                if (returnCode.equals("E01010002")) {
                    Intent intent = new Intent(BillingCashHistoryActivity.this, PaidTermActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PAID_TERM_ACTIVITY);
                } else {
                    ToastManager.showToast(BillingCashHistoryActivity.this, errorMessage);
                }
            }
        });
    }

    @Override
    public void stopRequest() {

    }
}
