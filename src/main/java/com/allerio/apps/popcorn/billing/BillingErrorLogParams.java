/*
 * Holds a billing response code together with the purchase it concerns, and serializes both into
 * one JSON string for error logging. The purchase can be set either as an object or from its JSON
 * text. toJsonString writes the whole object, nested purchase included, through the shared
 * JsonHelper.
 */
package com.allerio.apps.popcorn.billing;

import com.allerio.apps.popcorn.utils.JsonHelper;

public class BillingErrorLogParams {

	private int responseCode;
	private Purchase purchase;
	
	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public void setPurchase(Purchase purchase) {
		this.purchase = purchase;
	}
	
	/**
	 * Parse failures are only printed. The field keeps its previous value, which is null if
	 * nothing was set before.
	 */
	public void setPurchase(String purchase){
		try{
			this.purchase = JsonHelper.getInstance().fromJson(purchase, Purchase.class);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String toJsonString(){
		return JsonHelper.getInstance().toJson(this);
	}
	
	/**
	 * These fields have no setters, so they are filled only by JSON parsing.
	 */
	public class Purchase{
		String itemType;
	    String orderId;
	    String packageName;
	    String sku;
	    long purchaseTime;
	    int purchaseState;
	    String developerPayload;
	    String token;
	    String signature;
	    boolean autoRenewing;
	    
	    public String getItemType() {
			return itemType;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getPackageName() {
			return packageName;
		}
		public String getSku() {
			return sku;
		}
		public long getPurchaseTime() {
			return purchaseTime;
		}
		public int getPurchaseState() {
			return purchaseState;
		}
		public String getDeveloperPayload() {
			return developerPayload;
		}
		public String getToken() {
			return token;
		}
		public String getSignature() {
			return signature;
		}
		public boolean isAutoRenewing() {
			return autoRenewing;
		}
	}
}
