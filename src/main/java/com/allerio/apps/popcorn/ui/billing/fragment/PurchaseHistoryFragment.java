/*
 * Purchase history tab built on the shared paged history fragment. initView sets this tab's empty
 * message and its adapter, and requestApi asks the billing API for one page of the user's
 * purchases, newest purchaseNo first. The callback replaces the list on page 0, appends on later
 * pages, and updates the loading and end-of-list flags that drive further paging.
 */
package com.allerio.apps.popcorn.ui.billing.fragment;

import android.view.View;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.model.billing.response.PurchaseHistoryResult;
import com.allerio.apps.popcorn.ui.billing.adapter.PurchaseHistoryAdapter;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;

public class PurchaseHistoryFragment extends BaseBillingHistoryFragment {

    private PurchaseHistoryAdapter purchaseAdapter;

    @Override
    protected void initView() {
        super.initView();
        textEmptyHistory.setText(getString(R.string.str_billing_text_empty_purchase_history));

        purchaseAdapter = new PurchaseHistoryAdapter(getActivity());
        getRecyclerView().setAdapter(purchaseAdapter);
    }

    // 내역 조회 api
    @Override
    protected void requestApi() {

        // Set before the call so the scroll listener cannot start a second request while this one
        // runs.
        setIsLoading(true);
        HttpUtil.getHttpInstance(ApiType.openApi).getPurchaseHistory(
                getUserTid()
                , "purchaseNo,desc"
                , getCurrentPage()
                , getPageSize()
                , new BillingRestCallback(getActivity()) {

                    @Override
                    public void onSuccessResult(Object object) {
                        handleResult((PurchaseHistoryResult) object);
                    }

                    public void handleResult(PurchaseHistoryResult resultData) {

                        if (resultData.getContent() != null) {

                            // A page shorter than the page size, e.g. 12 of 20, means no more
                            // rows, so paging stops.
                            if (resultData.getContent().size() < getPageSize()) {
                                setEndOfList(true);
                            }
                            if (resultData.getContent().size() > 0) {
                                textEmptyHistory.setVisibility(View.GONE);

                                // Page 0 replaces the adapter contents (first load or refresh);
                                // later pages are added to the end.
                                if (getCurrentPage() == 0)
                                    purchaseAdapter.changeList(resultData.getContent());
                                else
                                    purchaseAdapter.addList(resultData.getContent());

                            } else {
                                if (getCurrentPage() == 0) {
                                    textEmptyHistory.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // Null content on page 0 ends paging and shows the empty message; on
                            // later pages only the loading flag is cleared.
                            if (getCurrentPage() == 0) {
                                setEndOfList(true);
                                textEmptyHistory.setVisibility(View.VISIBLE);
                            }
                        }
                        setIsLoading(false);
                    }

                    @Override
                    public void onFailResult(String code, String message) {
                        // Any failure ends paging until refresh resets it; the empty message shows
                        // only when nothing was loaded yet.
                        if (getCurrentPage() == 0) {
                            textEmptyHistory.setVisibility(View.VISIBLE);
                        }
                        setEndOfList(true);
                        setIsLoading(false);
                    }
                });
    }
}
