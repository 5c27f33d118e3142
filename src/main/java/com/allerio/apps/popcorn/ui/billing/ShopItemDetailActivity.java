/*
 * Runs the shop item detail screen: it loads one item from the server, fills the views, and drives
 * buying or free downloading from it. onCreate binds the views first, then requests the detail;
 * only its successful callback stores detailData and renders it through scopeHelper and
 * lifecycleHandler. A paid purchase goes through a validity check, then maybe a paid-terms screen
 * or a charge screen, then a transaction id, then the purchase call. The fields myCash,
 * purchasePending and detailData are shared by these asynchronous callbacks, and they link a
 * charge back to a retried purchase. After a purchase or download, it reloads the cash and
 * saved-item counts and posts a ChangedAvatarEvent.
 */
package com.allerio.apps.popcorn.ui.billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.BillingPurchaseDetailCommand;
import com.allerio.apps.popcorn.command.shop.SaveItemCommand;
import com.allerio.apps.popcorn.command.shop.ShopDownloadAllCommand;
import com.allerio.apps.popcorn.model.billing.BillingPurChasesModel;
import com.allerio.apps.popcorn.model.billing.TranSactionIDModel;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.shop.SaveItemData;
import com.allerio.apps.popcorn.model.shop.SaveItemResultData;
import com.allerio.apps.popcorn.model.shop.ShopDetailContentData;
import com.allerio.apps.popcorn.model.shop.ShopResultListItem;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.shop.PaidTermActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopAvatarListAdapter;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.SocketUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.UriRcvActivity;
import com.common.event.ChangedAvatarEvent;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;

public class ShopItemDetailActivity extends BaseChocoFragmentActivity {

    /**
     * Extra keys that createIntent writes and onCreate reads back.
     */
    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_KEY_SET_SEQ = "setSeq";
    public static final String EXTRA_KEY_PRODUCT_SEQ = "productSeq";

    /**
     * Read from the Intent. "2" takes the free-download path and queries by productSeq, "4" takes
     * the coupon path, and other values are treated as a paid set.
     */
    private String itemType;
    private String setSeq;
    private String productSeq;

    private View cashInfoLayout;
    private ImageView thumbnailImage;
    private TextView itemNameText;
    private TextView purchaseButton;
    private TextView chargeCashText;
    private TextView myCashAmountText;
    private TextView itemPriceText;
    private TextView brandNameText;
    private TextView freeText;
    private ImageView newImage;

    private RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;
    private ShopAvatarListAdapter avatarListAdapter;
    /**
     * Null until loadItemDetail gets result code 100; scopeHelper and the purchase methods read it
     * without a null check.
     */
    private ShopDetailContentData detailData;

    /**
     * Tells the three child screens apart in onActivityResult: charge, terms before charging, and
     * terms before purchasing.
     */
    private final int REQUEST_CODE_BILLING_CHARGE = 100;
    private final int REQUEST_CODE_PAID_TERM_CHARGE = 200;
    private final int REQUEST_CODE_PAID_TERM_PURCHASE = 201;

    /**
     * Sum of the entries from the last successful loadCashInfo; onFailResult resets the label but
     * not this field.
     */
    private int myCash = 0;
    /**
     * Set when the user confirms a purchase without enough cash. It is cleared on cancel, on a
     * cash-load failure, on the charge link, and just before the retry in handleCashInfo.
     */
    private boolean purchasePending = false;

    // 마이그레이션된 계정으로 로그인되어 있지 않으면 로그인 화면으로 보낸다
    public static void startActivity(Context context, String type, String setSeq, String productSeq) {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            context.startActivity(createIntent(context, type, setSeq, productSeq));
        } else {
            Activity activity = null;
            // The caller is used only when it is an Activity other than UriRcvActivity. Otherwise
            // the application's main root activity is used, and sign-in is skipped if that is
            // null.
            if (context instanceof Activity && !(context instanceof UriRcvActivity)) {
                activity = (Activity) context;
            } else {
                final ChocoApplication application = (ChocoApplication) context.getApplicationContext();
                activity = application.getMainRootActivity();
            }
            if (activity != null) {
                SignInActivity.start(activity, "", true);
            }
        }
    }

    // onActivityResult 로 결과를 받기 위한 용도
    public static void startActivityForResult(Activity activity, String type, String setSeq, String productSeq, int requestCode) {
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            // Unlike startActivity, this passes the given activity straight to SignInActivity
            // without any fallback.
            activity.startActivityForResult(createIntent(activity, type, setSeq, productSeq), requestCode);
        } else {
            SignInActivity.start(activity, "", true);
        }
    }

    // 상세 화면 진입용 Intent 생성
    public static Intent createIntent(Context context, String type, String setSeq, String productSeq) {
        Intent intent = new Intent(context, ShopItemDetailActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        intent.putExtra(EXTRA_KEY_SET_SEQ, setSeq);
        intent.putExtra(EXTRA_KEY_PRODUCT_SEQ, productSeq);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_billing_purchase_detail);

        Intent intent = getIntent();
        if (intent != null) {
            itemType = intent.getStringExtra(EXTRA_KEY_TYPE);
            setSeq = intent.getStringExtra(EXTRA_KEY_SET_SEQ);
            productSeq = intent.getStringExtra(EXTRA_KEY_PRODUCT_SEQ);
        }

        // Order matters here: resultHelper binds the views and reads itemType before
        // loadItemDetail starts the request whose callback fills those views.
        permissionHelper();
        resultHelper();
        loadItemDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so backing out of a child screen starts
        // nothing new.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BILLING_CHARGE:
                    // Reloading the cash also resumes a pending purchase, because handleCashInfo
                    // checks purchasePending.
                    loadCashInfo();
                    break;

                case REQUEST_CODE_PAID_TERM_CHARGE:
                    // Terms were accepted on the charge path, so the charge screen opens next and
                    // reports back under REQUEST_CODE_BILLING_CHARGE.
                    Intent intent = new Intent(this, BillingChargeActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BILLING_CHARGE);
                    break;

                case REQUEST_CODE_PAID_TERM_PURCHASE:
                    // 유료 약관 동의 후 바로 구매를 다시 시도한다
                    onPurchaseRequested();
                    break;
            }
        }
    }

    /**
     * Sets up the action bar only: its layout, the title string, and a back button that finishes
     * the screen.
     */
    private void permissionHelper() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(getString(R.string.str_shop_item_detail));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds every view and sets up the grid; it must run before scopeHelper, which writes into
     * these views.
     */
    private void resultHelper() {
        thumbnailImage = findViewById(R.id.image_thumbnail);
        purchaseButton = findViewById(R.id.button_purchase);
        cashInfoLayout = findViewById(R.id.layout_cash_info);
        myCashAmountText = findViewById(R.id.text_my_cash_amount);
        chargeCashText = findViewById(R.id.text_charge_cash);
        itemPriceText = findViewById(R.id.item_price);
        newImage = findViewById(R.id.image_new);
        itemNameText = findViewById(R.id.text_item_name);
        brandNameText = findViewById(R.id.text_brand_name);
        freeText = findViewById(R.id.text_free);
        recyclerView = findViewById(R.id.recyclerView);

        // 모든 아이템 무료인 경우
        if (itemType.equals("2")) {
            freeText.setVisibility(View.VISIBLE);
            // INVISIBLE hides the cash layout but keeps its space in the layout, unlike GONE.
            cashInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            freeText.setVisibility(View.INVISIBLE);
            cashInfoLayout.setVisibility(View.VISIBLE);
        }

        // Three-column grid for the item images.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A lone item spans the whole row: with getItemCount 1, position 0 gets span 3,
                // and with two or more items each gets span 1. The adapter is null until
                // lifecycleHandler creates it, so the span falls back to 1.
                if (position == 0 && avatarListAdapter != null && avatarListAdapter.getItemCount() == 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    /**
     * Called only from the successful detail callback; it fills the price, name, badges and
     * button, then starts loading the cash and the grid.
     */
    private void scopeHelper() {
        // The price is comma-formatted by DataUtils, inserted into the string resource, and the
        // result is parsed as HTML.
        itemPriceText.setText(Html.fromHtml(getString(R.string.str_shop_berry_amount, DataUtils.numToCommaString(detailData.getBillPrice()))));
        purchaseButton.setText(getString(R.string.str_shop_purchase));

        chargeCashText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any pending purchase, so a plain top-up from this link does not start a
                // buy when the cash reloads.
                purchasePending = false;
                checkBillingUserValid(true);
            }
        });

        // Once the detail has loaded, the screen reports RESULT_OK to a caller that used
        // startActivityForResult.
        setResult(RESULT_OK);

        // Shows 0 until loadCashInfo returns.
        myCashAmountText.setText(getResources().getString(R.string.str_store_albam, "0"));
        loadCashInfo();

        String thumbnailImageUrl = detailData.getBillImgThumb();
        // Falls back to the full image URL when the thumbnail URL is empty.
        if (StringUtils.isEmpty(thumbnailImageUrl)) {
            thumbnailImageUrl = detailData.getBillImg();
        }

        ImageViewKt.loadNoRound(thumbnailImage, ThumbnailUtil.getImgUrl(thumbnailImageUrl));
        itemNameText.setText(detailData.getBillNm());
        // The bought flag from the detail decides the button state; updatePurchaseButton treats
        // "N" as not bought.
        updatePurchaseButton(detailData.getBillMybuy());

        // Only the exact value "Y" shows the new badge; any other value hides it with GONE.
        if (detailData.getBillIsNew().equals("Y")) {
            newImage.setVisibility(View.VISIBLE);
        } else {
            newImage.setVisibility(View.GONE);
        }

        // When the brand name is empty, the text view keeps whatever the layout gave it.
        if (!StringUtils.isEmpty(detailData.getBillBrandNm())) {
           brandNameText.setText(detailData.getBillBrandNm());
        }

        lifecycleHandler();
    }

    private void lifecycleHandler() {
        // Does nothing when the result list is null or empty, so the grid stays without an
        // adapter.
        if (detailData.getResultData() != null && (detailData.getResultData().size() > 0)) {

            if (itemType.equals("4")) {

                // For coupons only the first result item is read, and each of its coupon image
                // URLs is wrapped in a new ShopResultListItem that carries just the coupon
                // thumbnail.
                ArrayList<String> couponImgList = ((ShopResultListItem) detailData.getResultData().get(0)).getCouponImgList();

                if (couponImgList != null) {
                    ArrayList<ShopResultListItem> convertList = new ArrayList<>();
                    for (String item : couponImgList) {
                        ShopResultListItem shopResultListItem = new ShopResultListItem();
                        shopResultListItem.setCoupon_img_thumb(item);
                        convertList.add(shopResultListItem);
                    }

                    // The adapter is created once, so a later call only calls notifyDataSetChanged
                    // and keeps the list that was set first.
                    if (avatarListAdapter == null) {
                        avatarListAdapter = new ShopAvatarListAdapter(this, false, true, 1, false, itemType.equals("4"));
                        avatarListAdapter.setAvatarList(convertList);
                        recyclerView.setAdapter(avatarListAdapter);
                    }

                    avatarListAdapter.notifyDataSetChanged();
                }
            } else {
                // Each result item gets setAvtType1("2") before the list goes to the adapter.
                for (int i = 0; i < detailData.getResultData().size(); i++) {
                    ((ShopResultListItem) detailData.getResultData().get(i)).setAvtType1("2");
                }

                if (avatarListAdapter == null) {
                    avatarListAdapter = new ShopAvatarListAdapter(this, false, true, 1, false, itemType.equals("4"));
                    avatarListAdapter.setAvatarList(detailData.getResultData());
                    recyclerView.setAdapter(avatarListAdapter);
                }

                avatarListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 아이템 상세 정보를 요청한다.
     */
    private void loadItemDetail() {
        // The detail is kept only when the result code is 100. Otherwise the server's message is
        // shown as a toast, or the generic load-fail string when the result or its message is null
        // or empty.
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object object) {
                ShopDetailContentData result = (ShopDetailContentData)object;

                if (result != null && result.getResultCodeInt() == 100) {
                    detailData = result;
                    scopeHelper();
                } else if (result == null || StringUtils.isEmpty(result.getResultMessage())) {
                    ToastManager.showToast(ShopItemDetailActivity.this, getString(R.string.str_detail_reaction_load_fail));
                } else {
                    ToastManager.showToast(ShopItemDetailActivity.this, result.getResultMessage());
                }
            }

            @Override
            public void onFail() {
                ToastManager.showToast(ShopItemDetailActivity.this, getString(R.string.str_detail_reaction_load_fail));
            }
        };
        // The free type is looked up by productSeq and every other type by setSeq.
        String seq = itemType.equals("2") ? productSeq : setSeq;
        new BillingPurchaseDetailCommand(listener, this, true, seq, itemType).execute();
    }

    // 구매하기 || 다운 || 구매완료 상태값 세팅
    private void updatePurchaseButton(String buySuccessStatus) {

        // Coupons are always shown as purchasable, whatever the bought status is.
        if (itemType.equals("4")) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setBackgroundResource(R.drawable.btn_alldown_button_selector);
            purchaseButton.setEnabled(true);
            purchaseButton.setText(getString(R.string.str_shop_purchase));

        } else if (buySuccessStatus.equals("N")) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setBackgroundResource(R.drawable.btn_alldown_button_selector);
            purchaseButton.setEnabled(true);
            if (itemType.equals("2")) {
                purchaseButton.setText(getString(R.string.str_shop_all_free_item_down));
            } else {
                purchaseButton.setText(getString(R.string.str_shop_purchase));
            }
        } else {
            // Any other status dims and disables the button; the free type keeps its download
            // label, paid items show purchase finished.
            purchaseButton.setBackgroundResource(R.drawable.btn_shop_comm_dimd);
            purchaseButton.setEnabled(false);
            if (itemType.equals("2")) {
                purchaseButton.setText(getString(R.string.str_shop_all_free_item_down));
            } else {
                purchaseButton.setText(getString(R.string.str_shop_purchase_finished));
            }
        }

        // A new listener is set on every call. A click disables the button at once against double
        // taps, and the cancel paths and several failure paths turn it back on through
        // updatePurchaseButton("N").
        if (purchaseButton != null) {
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseButton.setEnabled(false);
                    if (itemType.equals("2")) {
                        downloadAllFree();
                    } else {
                        onPurchaseRequested();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onPurchaseRequested() {
        // The true flag means the balance is short. For example, price 500 with cash 300 gives
        // true and the charge prompt; price 300 with cash 300 gives false and the direct purchase
        // dialog.
        if (detailData.getBillPrice() > myCash) {
            showPurchaseConfirmDialog(ShopItemDetailActivity.this, true);
        } else {
            showPurchaseConfirmDialog(ShopItemDetailActivity.this, false);
        }
    }

    private void showPurchaseConfirmDialog(final Context ctx, final boolean confirmPurchase) {
        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(ctx);

        if (confirmPurchase) {
            // A short balance gets the charge prompt; otherwise an HTML message is filled with the
            // item name and its price.
            dialogBuilder.setCustomMessage(R.string.str_shop_billing_pupup);
        } else {
            dialogBuilder.setHtmlTextMessage(true);
            dialogBuilder.setCustomMessage(getResources().getString(R.string.str_shop_billing_charge_pupup, detailData.getBillNm(), String.valueOf(detailData.getBillPrice())));
        }

        dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPurchase) {
                    // 잔액이 부족하여 충전 후 구매하는 경우
                    // 구매 중이라는 펜딩을 두어 캐시 정보 요청을 다녀오면서 다시 시도한다.
                    purchasePending = true;
                    // With charge true, a valid user goes to BillingChargeActivity. On return,
                    // loadCashInfo sees purchasePending and calls onPurchaseRequested again, which
                    // checks the new balance.
                    checkBillingUserValid(true);
                    // Turns the button back on while the user is away charging.
                    updatePurchaseButton("N");
                } else {
                    // 잔액으로 바로 구매하는 경우
                    checkBillingUserValid(false);
                }

                dialogBuilder.getDialog().dismiss();
            }
        });

        dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the cancel button and a dismissal clear the pending flag and turn the
                // button back on.
                purchasePending = false;
                dialogBuilder.getDialog().dismiss();
                updatePurchaseButton("N");
            }
        });

        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                purchasePending = false;
                dialogBuilder.getDialog().dismiss();
                updatePurchaseButton("N");
            }
        });

        dialogBuilder.show();
    }

    // 구매/ 다운로드 후 갱신하기
    private void refreshSavedItems() {

        // Only the first result element is read, and its counts are pushed to ShopMainActivity
        // through a static setter. A failure is ignored.
        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onResult(Object object) {
                SaveItemData savedItems = (SaveItemData)object;

                // Here the result code is compared as the string "100", not as an int.
                if (savedItems != null && savedItems.getResultCode().equals(String.valueOf(100))) {

                    SaveItemResultData result = (SaveItemResultData) savedItems.getResultData().get(0);
                    ShopMainActivity.setData(result.getBasicMinimeCount(), result.getMinimeCount(), result.getacticonCountCount(), result.getMyAvatarCount());
                }
            }

            @Override
            public void onFail() {
            }
        };

        Class<SaveItemData> dataClass = SaveItemData.class;
        String userNo = ChocoApplication.getInstance().getUserNo();
        boolean refresh = true;

        new SaveItemCommand(listener, this, dataClass, true, userNo, 1, refresh).execute();
    }

    // 캐시 정보 업데이트
    private void loadCashInfo() {
        // Sums the cash of every entry; for example, entries of 1000 and 250 give 1250, which is
        // passed through DataUtils.numToCommaString. A null list gives 0.
        HttpUtil.getHttpInstance(ApiType.openApi).getCashInfo(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(this) {
            @Override
            public void onSuccessResult(Object resultData) {
                handleCashInfo((ArrayList<UserCashInfoModel>)resultData);
            }

            private void handleCashInfo(ArrayList<UserCashInfoModel> list) {
                if (myCashAmountText != null) {
                    int total = 0;
                    if (list != null) {
                        for (UserCashInfoModel c : list) {
                            total += c.getCash();
                        }
                    }
                    myCashAmountText.setText(getString(R.string.str_store_albam, DataUtils.numToCommaString(total)));
                    myCash = total;
                }

                // 캐시충전 후처리
                if (purchasePending) {
                    // The flag is cleared before the retry, so if the balance is still short, the
                    // new prompt starts from a clean state.
                    purchasePending = false;
                    onPurchaseRequested();
                }
            }

            @Override
            public void onFailResult(String errorCode, String errorMessage) {
                // Drops the pending purchase so that a later cash load does not start a buy.
                purchasePending = false;
                myCashAmountText.setText(getString(R.string.str_store_albam, "0"));
            }
        });

    }

    private void checkBillingUserValid(final boolean charge) {
        // A valid user goes on to charging or to the purchase chain, and a false result does
        // nothing. The error code below sends the user to PaidTermActivity with the request code
        // of the current path; any other error is shown as a toast.
        HttpUtil.getHttpInstance(ApiType.openApi).getBillingUsersValid(ChocoApplication.getInstance().getUserTid(), "1", new BillingRestCallback(this) {
            @Override
            public void onSuccessResult(Object resultData) {
                handleValidResult((Boolean)resultData);
            }

            private void handleValidResult(Boolean valid) {
                if (valid) {
                    if (charge) {
                        // purchasePending is passed on to the charge screen.
                        BillingChargeActivity.startBillingChargeActivityForResult(ShopItemDetailActivity.this, REQUEST_CODE_BILLING_CHARGE, purchasePending);
                    } else {
                        requestTransactionId();
                    }
                }
            }

            @Override
            public void onFailResult(String errorCode, String errorMessage) {
                if (errorCode.equals("E01010002")) {
                    Intent intent = new Intent(ShopItemDetailActivity.this, PaidTermActivity.class);
                    if (charge) {
                        // onActivityResult picks up after the terms: the charge path opens the
                        // charge screen, and the purchase path retries onPurchaseRequested.
                        startActivityForResult(intent, REQUEST_CODE_PAID_TERM_CHARGE);
                    } else {
                        startActivityForResult(intent, REQUEST_CODE_PAID_TERM_PURCHASE);
                    }
                } else {
                    ToastManager.showToast(ShopItemDetailActivity.this, errorMessage);
                }
            }
        });
    }

    // 구매요청
    private void requestPurchase(final String txId) {
        User loginUser = ChocoApplication.getInstance().getLoginUser();
        String localIp = SocketUtils.getIPAddress(true);
        // Tries getIPAddress(true) first and calls it with false only when that result is empty.
        if (StringUtils.isEmpty(localIp)) localIp = SocketUtils.getIPAddress(false);
        // itemType and setSeq must be numeric; otherwise parseShort or parseInt throws
        // NumberFormatException.
        short type = Short.parseShort(itemType);
        int seq = Integer.parseInt(setSeq);
        // 쿠폰 상품인 경우에만 쿠폰 그룹을 보낸다
        String couponSeq = null;
        if (itemType.equals("4")) {
            couponSeq = String.valueOf(detailData.getBillCouponGrp());
        }

        // Sends the user's original nickname, email and tid, the transaction id, the type, the
        // item name, the set seq, the price, the IP, and the coupon group, which stays null except
        // for coupons.
        HttpUtil.getHttpInstance(ApiType.openApi).setPurchases(loginUser.getNickNameOri(), loginUser.getEmail(), loginUser.getUserTid(), txId, type, detailData.getBillNm(), seq, detailData.getBillPrice(), localIp, couponSeq, new BillingRestCallback(this) {
            @Override
            public void onSuccessResult(Object resultData) {
                handlePurchaseResult((BillingPurChasesModel)resultData);
            }

            private void handlePurchaseResult(BillingPurChasesModel model) {
                // On success the item is marked bought, the cash and saved counts are reloaded,
                // and ChangedAvatarEvent tells listeners the owned items changed. A failure only
                // shows a toast.
                updatePurchaseButton("Y");
                ToastManager.showCardToast(ShopItemDetailActivity.this, R.string.str_shop_purchase_success);
                loadCashInfo();
                refreshSavedItems();
                BusProvider.getInstance().post(new ChangedAvatarEvent());
            }

            @Override
            public void onFailResult(String errorCode, String errorMessage) {
                ToastManager.showCardToast(ShopItemDetailActivity.this, errorMessage);
            }
        });
    }

    // transaction id를 먼저 요청하고, 후에 구매요청으로 이어진다.
    private void requestTransactionId() {
        // Step two of a paid purchase: the purchase is sent only after a non-null transaction id
        // arrives; a null model ends the chain silently.
        HttpUtil.getHttpInstance(ApiType.openApi).getTransactionID(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(this) {
            @Override
            public void onSuccessResult(Object resultData) {
                handleTransactionResult((TranSactionIDModel)resultData);
            }

            private void handleTransactionResult(TranSactionIDModel model) {
                if (model != null) {
                    requestPurchase(model.getTransactionId());
                }
            }

            @Override
            public void onFailResult(String errorCode, String errorMessage) {
                ToastManager.showCardToast(ShopItemDetailActivity.this, errorMessage);
            }
        });
    }

    // 모든 아이템 다운로드
    private void downloadAllFree() {
        // Result code 100 marks the set as downloaded, refreshes the saved counts and posts
        // ChangedAvatarEvent. Any other result turns the button back on and shows a toast, and
        // onFail turns it back on without a message.
        final DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object object) {
                BaseVo data = (BaseVo)object;
                if (data != null && data.getResultCodeInt() == 100) {
                    updatePurchaseButton("Y");
                    ToastManager.showCardToast(ShopItemDetailActivity.this, R.string.str_shop_all_free_item_complete);
                    refreshSavedItems();
                    BusProvider.getInstance().post(new ChangedAvatarEvent());
                } else {
                    updatePurchaseButton("N");
                    ToastManager.showCardToast(ShopItemDetailActivity.this, R.string.str_chat_shop_category_load_fail);
                }
            }

            @Override
            public void onFail() {
                updatePurchaseButton("N");
            }
        };

        // The request carries userTid, type, product_seq and setSeq as parameters.
        ShopDownloadAllCommand command = new ShopDownloadAllCommand(listener, this, BaseVo.class, false);
        command.put("userTid", ChocoApplication.getInstance().getUserTid());
        command.put("type", itemType);
        command.put("product_seq", productSeq);
        command.put("setSeq", setSeq);
        command.execute();
    }
}
