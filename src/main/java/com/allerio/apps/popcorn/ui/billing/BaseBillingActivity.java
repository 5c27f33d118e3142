/*
 * Base toolbar activity for billing screens. On create, initData stores the logged-in user and
 * requests cash info for that user's tid. On success, the cash of all returned entries is summed
 * and shown, comma-formatted, in the subclass's amount TextView. Subclasses supply the title text
 * and the two TextViews. initView copies that title into the title view when the view exists.
 */
package com.allerio.apps.popcorn.ui.billing;

import android.os.Bundle;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.common.ui.activity.BaseToolBarActivity;

import java.util.ArrayList;

public abstract class BaseBillingActivity extends BaseToolBarActivity {

    private final boolean debugMode = false;
    private final String appCode = "YOUR_APP_CODE";

    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void initView() {
        if (getTitleTextView() != null) {
            getTitleTextView().setText(getTitleText());
        }
    }

    protected void initData() {
        // The user must be stored before requestApiCashInfo, because getUserTid reads the field
        // directly.
        user = ChocoApplication.getInstance().getLoginUser();
        requestApiCashInfo();
    }

    protected void requestApiCashInfo() {
        HttpUtil.getHttpInstance(ApiType.openApi).getCashInfo(getUserTid(), new BillingRestCallback<ArrayList<UserCashInfoModel>>(this) {

            @Override
            public void onSuccessResult(ArrayList<UserCashInfoModel> result) {
                applyCashInfo(result);
            }

            private void applyCashInfo(ArrayList<UserCashInfoModel> result) {
                if (getAlbamAmountTextView() != null) {
                    // Example: entries with cash 1200 and 300 give 1500, shown via
                    // DataUtils.numToCommaString. A null list shows 0.
                    int cash = 0;
                    if (result != null) {
                        for (UserCashInfoModel userCashInfoModel : result) {
                            cash += userCashInfoModel.getCash();
                        }
                    }
                    getAlbamAmountTextView().setText(getString(R.string.str_billing_text_cash_amount, DataUtils.numToCommaString(cash)));
                }
            }

            @Override
            public void onFailResult(String returnCode, String errorMessage) {
                // Only this return code sets the amount to 0; any other failure leaves the text as
                // it was.
                if (returnCode.equals("E00100001")) {
                    getAlbamAmountTextView().setText(getString(R.string.str_billing_text_cash_amount, 0));
                }
            }
        });
    }

    /**
     * Fetches the login user again if the field is null; getUserTid does not.
     */
    protected User getUserInfo() {
        if (user == null) {
            user = ChocoApplication.getInstance().getLoginUser();
        }
        return user;
    }

    protected String getUserTid() {
        // Requires initData to have run; a null user throws NullPointerException here.
        return user.getUserTid();
    }

    protected abstract String getTitleText();
    protected abstract TextView getTitleTextView();
    protected abstract TextView getAlbamAmountTextView();
}
