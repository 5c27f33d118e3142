/*
 * Parses one purchase JSON string into fixed fields when constructed, then only hands them out
 * through getters. The raw JSON and the signature are kept unchanged beside the parsed values, and
 * getOriginalJson and getSignature return them exactly as given. The fields are package-private,
 * so other classes in this package can also set them directly.
 */
package com.allerio.apps.popcorn.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 구글 플레이 구매 한 건 (구매 응답의 INAPP_PURCHASE_DATA).
 */
public class Purchase {
    String mItemType;
    String mOrderId;
    String mPackageName;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;
    boolean mIsAutoRenewing;

    /**
     * Missing keys do not fail: optString gives an empty string, optLong and optInt give 0, and
     * optBoolean gives false. Only text that cannot be parsed as a JSON object throws
     * JSONException, and by then only mItemType and mOriginalJson have been set.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mDeveloperPayload = o.optString("developerPayload");
        // Prefers the token key and falls back to purchaseToken. When both keys are absent the
        // token is an empty string.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mIsAutoRenewing = o.optBoolean("autoRenewing");
        mSignature = signature;
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mOrderId; }
    public String getPackageName() { return mPackageName; }
    public String getSku() { return mSku; }
    public long getPurchaseTime() { return mPurchaseTime; }
    public int getPurchaseState() { return mPurchaseState; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
    public boolean isAutoRenewing() { return mIsAutoRenewing; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
