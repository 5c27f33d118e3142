/*
 * Unwraps a BillingResponse delivered through RestCallback's onSuccess and routes it by the
 * response's code string. One code passes the payload to onSuccessResult, a second code is dropped
 * with no callback, and any other code goes to onFailResult with the code and message. Subclasses
 * implement both abstract methods.
 */
package com.common.network;

import android.content.Context;

import com.allerio.apps.popcorn.model.billing.response.BillingResponse;

import retrofit.client.Response;

public abstract class BillingRestCallback<T>  extends RestCallback<BillingResponse<T>>{

	public BillingRestCallback(Context context) {
		super(context);
	}

	public BillingRestCallback(Context context,boolean isShow) {
		super(context,isShow);
	}

	@Override
	public void onSuccess(BillingResponse<T> response) {
		// The constant is on the left, so a null code does not throw and ends up in onFailResult.
		if("E01041001".equals(response.getCode())) {
			onSuccessResult(response.getResult());
		} else {
			if("E01041002".equals(response.getCode())) {
				// E01041002 is ignored
			}else
				onFailResult(response.getCode(), response.getMessage());
		}
	}

	public abstract void onSuccessResult(T result);

	public abstract void onFailResult(String code, String message);

	public void onFailResult(BillingResponse response) {

	}

	@Override
	public void success(BillingResponse<T> response, Response response2) {
		super.success(response, response2);
	}
}
