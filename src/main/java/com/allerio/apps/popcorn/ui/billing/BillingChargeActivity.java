/*
 * Lists in-app cash items and runs the purchase, server charge and consume cycle for them. The
 * item list is fetched as JSON on a background thread and its product ids are handed to
 * BillingHelper. The inventory that comes back in onBillingQueryInventory fills in the Play prices
 * and builds the list adapter. Choosing an item triggers a server validity check, then either
 * consumes an already owned purchase or starts a new one. A successful purchase is posted as a
 * charge and only then consumed, and pendingCashInfo tells onBillingConsumeSuccess whether a
 * consume came before a purchase or after a charge.
 */
package com.allerio.apps.popcorn.ui.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.billing.BillingChargeParams;
import com.allerio.apps.popcorn.billing.BillingErrorLogParams;
import com.allerio.apps.popcorn.billing.BillingHelper;
import com.allerio.apps.popcorn.billing.util.IabResult;
import com.allerio.apps.popcorn.billing.util.Inventory;
import com.allerio.apps.popcorn.billing.util.Purchase;
import com.allerio.apps.popcorn.billing.util.SkuDetails;
import com.allerio.apps.popcorn.model.billing.BillingLogModel;
import com.allerio.apps.popcorn.model.billing.CashInfoModel;
import com.allerio.apps.popcorn.model.billing.ChargeResultModel;
import com.allerio.apps.popcorn.model.billing.response.BillingResponse;
import com.allerio.apps.popcorn.ui.billing.adapter.BillingCashListAdapter;
import com.allerio.apps.popcorn.ui.chat.shop.PaidTermActivity;
import com.allerio.apps.popcorn.utils.JsonHelper;
import com.allerio.apps.popcorn.utils.SocketUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.weldedex.lib.util.StringUtils;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

public class BillingChargeActivity extends BaseBillingActivity implements BillingHelper.OnBillingStatusListener {

    public static final String EXTRA_KEY_CHARGE_AFTER_FINISH = "chargeAfterFinish";

    private final String logTag = this.getClass().getSimpleName();


    /**
     * Endpoint for the cash item list; its body is parsed as a JSON array of CashInfoModel.
     */
    private final String cashInfoUrl = "https://www.minihompy.example/mall/iFace/cyapp/inapp/cashItemInfoGoogle.js";

    /**
     * A concrete subclass gives the JSON parser a class literal whose superclass still names
     * CashInfoModel as the element type, which ArrayList.class alone cannot carry.
     */
    public static class CashInfoList extends ArrayList<CashInfoModel> {}
    /**
     * Holds the items shown in the list; applySkuDetails removes entries with no matching SKU, so
     * it can shrink once the inventory arrives.
     */
    private ArrayList<CashInfoModel> cashInfoList;

    @BindView(R.id.textTitle)
    protected TextView textTitle;

    @BindView(R.id.buttonChargeArea)
    protected View btnCharge;

    @BindView(R.id.textAlbamAmount)
    protected TextView textAlbamAmount;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * When true, a consume that ends a cycle, or a failed consume with no pending purchase, closes
     * the screen instead of refreshing the balance.
     */
    private boolean chargeAfterFinish = false;


    /**
     * Passed to BillingHelper when starting a purchase; onActivityResult forwards every result so
     * the helper can match it.
     */
    public static final int REQUEST_CODE_PURCHASE = 101;

    BillingHelper billingHelper;
    private Inventory inventory;

    /**
     * Item whose purchase is in progress. It is set before consuming an old purchase or buying,
     * and cleared once the purchase succeeds or fails, so consume callbacks can tell which stage
     * they belong to.
     */
    private CashInfoModel pendingCashInfo;

    public static void startBillingChargeActivity(Context context) {
        Intent intent = new Intent(context, BillingChargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * chargeAfterFinish travels as an extra and is read back in initData.
     */
    public static void startBillingChargeActivityForResult(Activity activity, int requestCode, boolean chargeAfterFinish) {
        Intent intent = new Intent(activity, BillingChargeActivity.class);
        intent.putExtra(EXTRA_KEY_CHARGE_AFTER_FINISH, chargeAfterFinish);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_billing_charge;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    /**
     * Lets BillingHelper release what it set up; the field is null if initData never ran, since
     * only initData assigns it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(billingHelper != null) {
            billingHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(billingHelper != null) billingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        // Defaults to false, which is what startBillingChargeActivity produces because it sets no
        // extra.
        chargeAfterFinish = getIntent().getBooleanExtra(EXTRA_KEY_CHARGE_AFTER_FINISH, false);

        super.initData();

        // The helper must exist before fetchCashInfoList, because the UI-thread callback calls
        // billingHelper.onCreate.
        billingHelper = new BillingHelper(this);
        billingHelper.setOnBillingStatusListener(this);
        fetchCashInfoList();
    }

    /**
     * Keeps the list and passes its product ids to BillingHelper.onCreate; a null list still calls
     * onCreate, with an empty id list.
     */
    private void setCashInfoList(ArrayList<CashInfoModel> list) {
        cashInfoList = list;

        ArrayList<String> productList = new ArrayList<>();
        if(list != null) {
            for(CashInfoModel model : list) {
                productList.add(model.getProductId());
            }

        }
        billingHelper.onCreate(productList);
    }

    /**
     * Reads inventory, so it runs only from onBillingQueryInventory after the field is set.
     */
    private void applySkuDetails() {
        if(cashInfoList != null) {
            for(int i = 0; i < cashInfoList.size(); i++) {
                CashInfoModel model = cashInfoList.get(i);
                SkuDetails skuDetails = inventory.getSkuDetails(model.getProductId());
                if(skuDetails != null) {
                    long priceMicros = skuDetails.getPriceAmountMicros();
                    // Converts micros to a two-decimal string, e.g. 1990000 micros gives 1.99f and
                    // then "1.99"; this string becomes the price sent with the charge.
                    String priceValue = String.format("%.2f", priceMicros / 1000000f);
                    model.setTitle(skuDetails.getDescription());
                    model.setDisplayPrice(skuDetails.getPrice());
                    model.setCurrencyPrice(priceValue);
                    model.setCurrency(skuDetails.getPriceCurrencyCode());
                }else {
                    //구글 플레이의 SKU와 매칭되지 않는 상품은 미노출 처리 한다
                    cashInfoList.remove(i);
                    // Removing at i shifts the next item into slot i, so i is stepped back to
                    // revisit it; with [A, B, C] and B unmatched, i goes from 1 to 0 and the next
                    // pass checks C at 1.
                    i--;
                }
            }
            // The adapter also receives the full SKU map; only a non-null selection starts the
            // purchase flow.
            BillingCashListAdapter adapter = new BillingCashListAdapter(this, cashInfoList, inventory.getSkuDetailsMap(), new BillingCashListAdapter.ItemSelectedListener() {

                @Override
                public void onItemSelected(CashInfoModel model) {
                    if(model != null) {
                        requestPurchase(model);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
        }
    }

    private void fetchCashInfoList() {

        // The request runs off the main thread; only the parsed list crosses back via
        // runOnUiThread, where the helper and the views are touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request("GET", cashInfoUrl, null, null);
                    Response response = new UrlConnectionClient().execute(request);

                    // With no body, or after any exception, nothing is posted to the UI thread, so
                    // setCashInfoList and billingHelper.onCreate are not reached and the list
                    // stays empty.
                    if(response != null && response.getBody() != null && response.getBody().in() != null) {
                        String bodyString = StringUtils.inputStreamToString(response.getBody().in());

                        logMessage(bodyString);
                        final ArrayList<CashInfoModel> cashInfos = JsonHelper.getInstance().fromJson(bodyString, CashInfoList.class);

                        BillingChargeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setCashInfoList(cashInfos);
                            }
                        });

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Asks the server whether the user may buy before Google Play is involved; any success result
     * proceeds to purchaseCashItem, whatever the boolean holds.
     */
    private void requestPurchase(final CashInfoModel cashInfo) {
        HttpUtil.getHttpInstance(ApiType.openApi).getBillingUsersValid(getUserTid(), "1", new BillingRestCallback(this){
            @Override
            public void onSuccessResult(Object object) {
                handleValid((Boolean) object);
            }

            public void handleValid(Boolean object) {
                purchaseCashItem(cashInfo);
            }

            @Override
            public void onFailResult(String errCode, String errorMessage) {
                // This one error code opens PaidTermActivity instead of showing the message; every
                // other failure is shown as a toast.
                if(errCode.equals("E01010002")){
                    Intent intent = new Intent(BillingChargeActivity.this, PaidTermActivity.class);
                    BillingChargeActivity.this.startActivity(intent);
                }
                else
                    ToastManager.showToast(BillingChargeActivity.this, errorMessage);
            }
        });
    }

    /**
     * Reports a completed Play purchase to the server as a cash charge and consumes it only after
     * the server accepts it, so when the charge does not go through the purchase stays owned in
     * the inventory.
     */
    private void postCharge(final Purchase purchase, final CashInfoModel cashInfo) {

        // Purchase time is in milliseconds since the epoch; both payment dates are that day
        // formatted with this pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // Tries getIPAddress(true) first and falls back to getIPAddress(false) when that returns
        // empty.
        String ipAddress = SocketUtils.getIPAddress(true);
        if (StringUtils.isEmpty(ipAddress)) {
            ipAddress = SocketUtils.getIPAddress(false);
        }

        BillingChargeParams.Builder builder = new BillingChargeParams.Builder();
        // Original and real price are both the formatted Play price from applySkuDetails; the Play
        // purchase JSON goes in PGCid, and PGTid uses the order id or, when it is empty,
        // "PURCHASE-TEST-" plus the user tid.
        builder.setCustomerName(getUserInfo().getNickNameOri())
                .setEmailId(getUserInfo().getEmail())
                .setTid(getUserTid())
                .setCashAttrNo("1")
                .setCashTpCd(String.valueOf(1))
                .setChargeTpCd("1")
                .setCashAmount(String.valueOf(cashInfo.getAmount()))
                .setOriginPrice(cashInfo.getCurrencyPrice())
                .setRealPrice(cashInfo.getCurrencyPrice())
                .setChargeToolNo("1")
                .setPGCode("GPS0001")
                .setPGCid(purchase.getOriginalJson())
                .setPGTid(StringUtils.isEmpty(purchase.getOrderId()) ? "PURCHASE-TEST-" + getUserTid() : purchase.getOrderId())
                .setPaymentDate(dateFormat.format(new Date(purchase.getPurchaseTime())))
                .setPGPaymentDate(dateFormat.format(new Date(purchase.getPurchaseTime())))
                .setIpAddress(ipAddress)
                .setChargePathCd("1")
                .setIssuePathCd("1")
                .setCashStatCd(String.valueOf(1))
                .setCurrencyCode(cashInfo.getCurrency());

        Map<String, String> params = builder.build();
        // A null map sends nothing and leaves the purchase unconsumed.
        if (params != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).postCharges(params, new BillingRestCallback(this) {

                @Override
                public void onSuccessResult(Object object) {
                    handleChargeResult((ChargeResultModel) object);
                }

                public void handleChargeResult(ChargeResultModel result) {

                    // A null result counts as neither success nor failure: no toast, no result
                    // code and no consume.
                    if(result != null) {
                        ToastManager.showToast(BillingChargeActivity.this, BillingChargeActivity.this.getString(R.string.str_billing_text_charge_success, cashInfo.getTitle()));
                        // RESULT_OK reaches a caller that used
                        // startBillingChargeActivityForResult.
                        BillingChargeActivity.this.setResult(RESULT_OK);
                        consumePurchase(purchase);
                    }
                }

                @Override
                public void onFailResult(String errCode, String errorMessage) {
                    logMessage("Charge Failed \nErrorCode : " + errCode + "\nMessage : " + errorMessage);

                    CustomDialogBuilder b = new CustomDialogBuilder(BillingChargeActivity.this);
                    b.setCustomMessage(R.string.str_billing_dialog_text_charge_failed);
                    b.setCancelable(false);
                    b.setCustomPositiveButton(R.string.str_common_ok, null);
                    b.show();


                }

                @Override
                public void onFailResult(BillingResponse errorResponse) {
                    super.onFailResult(errorResponse);

                    String appUrl = ApiType.openApi.getApiUrl();
                    String requestUrl = ApiType.openApi.getApiUrl() + "/cybill/api/charges";
                    String errorMessage = errorResponse.toJsonString();

                    postBillingLog2(appUrl, requestUrl, errorMessage);
                }
            });
        }

    }

    /**
     * Fire-and-forget log call; both the success and failure callbacks ignore the outcome.
     */
    private void postBillingLog2(String appUrl, String requestUrl, String errorMessage) {

        HttpUtil.getHttpInstance(ApiType.openApi).postBillingLog(getUserTid(), null, appUrl, requestUrl, errorMessage, new BillingRestCallback(this) {
            @Override
            public void onSuccessResult(Object object) {
                handleLogResult((BillingLogModel) object);
            }

            public void handleLogResult(BillingLogModel result) {

            }

            @Override
            public void onFailResult(String errCode, String errorMessage) {

            }


        });
    }

    private void purchaseCashItem(CashInfoModel cashInfo) {

        if(billingHelper != null) {

            //이미 구매한 내역이 있다면 먼저 소모 처리한 뒤 구매를 진행한다
            String productId = cashInfo.getProductId();
            // Without an inventory nothing happens; pendingCashInfo is set before either branch so
            // onBillingConsumeSuccess goes on to the purchase after consuming.
            if(inventory != null) {
                pendingCashInfo = cashInfo;
                if(inventory.hasPurchase(productId)) {
                    billingHelper.startBillingConsumeProcess(inventory.getPurchase(productId));
                }else {
                    startPurchaseProcess(productId);
                }
            }

        }

    }

    private void startPurchaseProcess(String productId)  {
        // The payload joins tid, product id and current millis with underscores, e.g. tid "u1",
        // product "cash100" and time 123456 give "u1_cash100_123456".
        StringBuilder devPayload = new StringBuilder(getUserTid())
                .append("_")
                .append(productId)
                .append("_")
                .append(System.currentTimeMillis());

        billingHelper.startBillingPurchaseProcess(REQUEST_CODE_PURCHASE, productId, devPayload.toString());
    }




    private void consumePurchase(final Purchase purchase) {
        billingHelper.startBillingConsumeProcess(purchase);
    }

    @Override
    public void onBillingQueryInventory(Inventory inventory) {
        // Arrives once BillingHelper has queried the products passed to onCreate; the list is only
        // built from here.
        this.inventory = inventory;
        applySkuDetails();
    }

    @Override
    public void onBillingQueryInventoryFailed() {

    }

    @Override
    public void onBillingPurchaseStart() {

    }

    @Override
    public void onBillingPurchaseSuccess(Purchase purchase) {
        // pendingCashInfo is cleared here, so the consume that follows the charge falls through to
        // the finish or refresh branch instead of buying again.
        postCharge(purchase, pendingCashInfo);
        pendingCashInfo = null;
    }

    @Override
    public void onBillingPurchaseFailed(IabResult iabResult, Purchase purchase) {
        pendingCashInfo = null;
        // Results with response -1005 are not logged; others send the response code and, if
        // present, the purchase JSON.
        if(iabResult.getResponse() != -1005) {
            BillingErrorLogParams params = new BillingErrorLogParams();

            params.setResponseCode(iabResult.getResponse());
            if(purchase != null) {
                params.setPurchase(purchase.getOriginalJson());
            }
            logMessage("Purchase Failed : responseCode = " + (iabResult != null ? iabResult.getResponse() : -1) + " " + (purchase != null ? " / " + purchase.toString() : ""));
            postBillingLog2("https://play.google.com", "https://play.google.com", params.toJsonString());
        }
    }

    @Override
    public void onBillingConsumeStart() {

    }

    @Override
    public void onBillingConsumeSuccess(Purchase purchase) {
        // Dropping the SKU from the cached inventory keeps the next purchaseCashItem from
        // consuming the same purchase again.
        inventory.removePurchase(purchase.getSku());
        // Non-null only on the consume that comes before a purchase, so the buy continues; after a
        // charge the screen either finishes or reloads the balance.
        if(pendingCashInfo != null) {
            startPurchaseProcess(purchase.getSku());
        }else if(chargeAfterFinish) {
            finish();
            return;
        }else {
            requestApiCashInfo();
        }
    }

    @Override
    public void onBillingConsumeFailed(IabResult iabResult, Purchase purchase) {
        // A failed consume before a purchase abandons the pending buy; otherwise, with
        // chargeAfterFinish set, the screen closes.
        if(pendingCashInfo != null) {
            pendingCashInfo = null;
        }else if(chargeAfterFinish) {
            finish();
        }
    }

    @Override
    public void onHasNotFinishedConsumePurchase() {

    }

    @Override
    public void stopRequest() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_billing_title_cash_charge);
    }

    @Override
    protected TextView getTitleTextView() {
        return textTitle;
    }

    @Override
    protected TextView getAlbamAmountTextView() {
        return textAlbamAmount;
    }


    private void logMessage(String message) {
    }
}
