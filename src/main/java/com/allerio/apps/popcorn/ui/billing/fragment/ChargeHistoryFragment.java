/*
 * Charge history tab built on the shared paged history fragment. initView sets this tab's empty
 * message and its adapter, and requestApi asks the billing API for one page of the user's charges,
 * newest chargeNo first. The callback either replaces or extends the list depending on the current
 * page, and updates the loading and end-of-list flags that control further paging.
 */
package com.allerio.apps.popcorn.ui.billing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.model.billing.response.ChargeHistoryResult;
import com.allerio.apps.popcorn.ui.billing.adapter.ChargeHistoryAdapter;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;

public class ChargeHistoryFragment extends BaseBillingHistoryFragment {

    private ChargeHistoryAdapter chargeAdapter;

    @Override
    protected void initView() {
        super.initView();
        textEmptyHistory.setText(getString(R.string.str_billing_text_empty_charge_history));

        chargeAdapter = new ChargeHistoryAdapter(getActivity());
        getRecyclerView().setAdapter(chargeAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK result with request code 100 reloads the list from page 0.
                case 100:
                    refresh();
                    break;
            }
        }
    }

    // 내역 조회 api
    @Override
    protected void requestApi() {

        // Marked as loading before the call so the scroll listener cannot start an overlapping
        // request.
        setIsLoading(true);
        HttpUtil.getHttpInstance(ApiType.openApi).getChargeHistory(
                getUserTid()
                , "chargeNo,desc"
                , getCurrentPage()
                , getPageSize()
                , new BillingRestCallback(getActivity()) {

                    @Override
                    public void onSuccessResult(Object object) {
                        handleResult((ChargeHistoryResult) object);
                    }

                    public void handleResult(ChargeHistoryResult resultData) {

                        if (resultData.getContent() != null) {

                            // Example: 7 rows against a page size of 20 ends paging; exactly 20
                            // keeps it open, so the next stop at the bottom asks for another page,
                            // which may come back empty.
                            if (resultData.getContent().size() < getPageSize()) {
                                setEndOfList(true);
                            }
                            if (resultData.getContent().size() > 0) {
                                textEmptyHistory.setVisibility(View.GONE);

                                // Page 0 replaces what the adapter holds (first load or refresh);
                                // later pages append.
                                if (getCurrentPage() == 0)
                                    chargeAdapter.changeList(resultData.getContent());
                                else
                                    chargeAdapter.addList(resultData.getContent());

                            } else {
                                // An empty later page leaves the list already shown untouched.
                                if (getCurrentPage() == 0) {
                                    textEmptyHistory.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // Null content only ends paging and shows the empty message on page 0;
                            // on later pages just the loading flag is cleared.
                            if (getCurrentPage() == 0) {
                                setEndOfList(true);
                                textEmptyHistory.setVisibility(View.VISIBLE);
                            }
                        }
                        setIsLoading(false);
                    }

                    @Override
                    public void onFailResult(String code, String message) {
                        // A failure on any page ends paging, so scrolling will not retry until
                        // refresh resets the flags.
                        if (getCurrentPage() == 0) {
                            textEmptyHistory.setVisibility(View.VISIBLE);
                        }
                        setEndOfList(true);
                        setIsLoading(false);
                    }
                });
    }
}
