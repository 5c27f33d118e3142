/*
 * Holds the result of one inventory query: product details and owned purchases, each in a HashMap
 * keyed by SKU, so adding a second entry for the same SKU replaces the first. IabHelper fills it
 * through the package-private add methods. Callers read it and call removePurchase after consuming
 * an item.
 */
package com.allerio.apps.popcorn.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 구글 플레이에서 조회한 상품 정보와 (아직 소비하지 않은) 구매 목록.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Map<String, SkuDetails> getSkuDetailsMap() {
        return mSkuMap;
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    /**
     * 소비한 구매를 목록에서 뺀다.
     */
    public void removePurchase(String sku) {
        mPurchaseMap.remove(sku);
    }

    /**
     * IabHelper uses this to request details for every owned item of the given type; the order
     * follows the HashMap, not the order of purchase.
     */
    List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : mPurchaseMap.values()) {
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    public List<Purchase> getAllPurchases() {
        // Returns a new list, so changing the list leaves the map untouched.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
