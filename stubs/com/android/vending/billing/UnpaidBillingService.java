// Stand-in for Google Play's in-app billing v3 service (the host behind IInAppBillingService): billing is
// supported, nothing has been paid. It owns no purchases and knows no product details; a purchase ends as
// cancelled by the user, without payment; consuming fails as the item is not owned. Only a test's own call to
// addPurchase can make it own a purchase.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
  private static final int RESULT_OK = 0;
  private static final int RESULT_USER_CANCELED = 1;
  private static final int RESULT_BILLING_UNAVAILABLE = 3;
  private static final int RESULT_ITEM_NOT_OWNED = 8;
  private static final String ITEM_TYPE_INAPP = "inapp";

  private final ArrayList<String> ownedSkus = new ArrayList<>();
  private final ArrayList<String> purchaseData = new ArrayList<>();
  private final ArrayList<String> signatures = new ArrayList<>();
  private final ArrayList<String> purchaseTokens = new ArrayList<>();

  /** For tests only: makes this service own a purchase (the JSON and signature Google Play would return). */
  public synchronized void addPurchase(String sku, String purchaseToken, String purchaseDataJson, String signature) {
    ownedSkus.add(sku);
    purchaseTokens.add(purchaseToken);
    purchaseData.add(purchaseDataJson);
    signatures.add(signature);
  }

  @Override public int isBillingSupported(int apiVersion, String packageName, String type) {
    return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
  }

  @Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", RESULT_OK);
    result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
    return result;
  }

  @Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
      String developerPayload) {
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
    return result;
  }

  @Override public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
      String continuationToken) {
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", RESULT_OK);
    result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedSkus));
    result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
    result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
    return result;
  }

  @Override public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
    int index = purchaseTokens.indexOf(purchaseToken);
    if (index < 0) {
      return RESULT_ITEM_NOT_OWNED;
    }
    ownedSkus.remove(index);
    purchaseTokens.remove(index);
    purchaseData.remove(index);
    signatures.remove(index);
    return RESULT_OK;
  }
}
