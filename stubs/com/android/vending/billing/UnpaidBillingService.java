// Stand-in for Google Play's in-app billing v3 service (the host behind IInAppBillingService): billing is
// supported, nothing has been paid. It owns no purchases and knows no product details; a purchase ends as
// cancelled by the user, without payment; consuming fails as the item is not owned. Only a test's own call to
// addPurchase can make it own a purchase, to addSkuDetails make it know a product, and to payNextPurchase make
// the next purchase flow end paid (the test then hands back the result of Play's purchase screen, paidResult).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Intent;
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
  private final ArrayList<String> skuDetails = new ArrayList<>();
  private PendingIntent nextBuyIntent;
  private String nextOrderId;
  private Intent lastPaidResult;

  /** For tests only: makes this service own a purchase (the JSON and signature Google Play would return). */
  public synchronized void addPurchase(String sku, String purchaseToken, String purchaseDataJson, String signature) {
    ownedSkus.add(sku);
    purchaseTokens.add(purchaseToken);
    purchaseData.add(purchaseDataJson);
    signatures.add(signature);
  }

  /** For tests only: makes this service know a product (the JSON of its details as Google Play returns it). */
  public synchronized void addSkuDetails(String skuDetailsJson) {
    skuDetails.add(skuDetailsJson);
  }

  /**
   * For tests only: the next purchase flow is paid. getBuyIntent answers with buyIntent, and the purchase (orderId,
   * the product and the developer payload the app sent) is owned from then on, as after a payment on Google Play.
   */
  public synchronized void payNextPurchase(PendingIntent buyIntent, String orderId) {
    nextBuyIntent = buyIntent;
    nextOrderId = orderId;
  }

  /** For tests only: the result Google Play's purchase screen hands back for the paid purchase (null before one). */
  public synchronized Intent paidResult() {
    return lastPaidResult;
  }

  @Override public int isBillingSupported(int apiVersion, String packageName, String type) {
    return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
  }

  @Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", RESULT_OK);
    ArrayList<String> details = new ArrayList<>();
    ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
    synchronized (this) {
      for (String d : skuDetails) {
        for (String sku : asked == null ? new ArrayList<String>() : asked) {
          // Only products passed to addSkuDetails are known, matched by the exact text
          // "productId":"<sku>" with no space after the colon.
          if (d.contains("\"productId\":\"" + sku + "\"")) details.add(d);
        }
      }
    }
    result.putStringArrayList("DETAILS_LIST", details);
    return result;
  }

  @Override public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
      String developerPayload) {
    Bundle result = new Bundle();
    // Google Play returns a purchase screen and reports a cancel in that screen's result; here the
    // cancel comes back at once, with no BUY_INTENT.
    if (nextBuyIntent == null) {
      result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
      return result;
    }
    String token = "token-" + nextOrderId;
    String data = "{\"orderId\":\"" + nextOrderId + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
        + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"developerPayload\":\""
        + developerPayload + "\",\"purchaseToken\":\"" + token + "\"}";
    // The purchase is owned from this point, before any screen runs; Google Play records it only
    // after payment, and answers 7 for a product already owned.
    addPurchase(sku, token, data, "signature-" + nextOrderId);
    lastPaidResult = new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data)
        .putExtra("INAPP_DATA_SIGNATURE", "signature-" + nextOrderId);
    result.putInt("RESPONSE_CODE", RESULT_OK);
    result.putParcelable("BUY_INTENT", nextBuyIntent);
    nextBuyIntent = null;
    return result;
  }

  @Override public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
      String continuationToken) {
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", RESULT_OK);
    // All owned purchases come back in one page whatever the type, with no continuation token,
    // where Google Play pages and filters by type.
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
