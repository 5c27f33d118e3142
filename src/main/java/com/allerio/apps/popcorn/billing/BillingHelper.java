/*
 * Wraps IabHelper for one Activity, turning its asynchronous purchase, consume and inventory
 * callbacks into calls on an optional OnBillingStatusListener, or into an alert dialog when no
 * listener is set. onCreate must run first: it builds the helper and the callback listeners, then
 * starts setup. After setup, inventory is queried once and again on every purchases-updated
 * broadcast. The host must forward onActivityResult so purchase flows complete, and must call
 * onDestroy to unregister the receiver and dispose of the helper. Each callback returns early once
 * iabHelper is null, so results that arrive after onDestroy are dropped.
 */
package com.allerio.apps.popcorn.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;

import com.allerio.apps.popcorn.billing.util.IabBroadcastReceiver;
import com.allerio.apps.popcorn.billing.util.IabHelper;
import com.allerio.apps.popcorn.billing.util.IabResult;
import com.allerio.apps.popcorn.billing.util.Inventory;
import com.allerio.apps.popcorn.billing.util.Purchase;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BillingHelper {

	public static final String TAG = "BillingHelper";

	private Activity activity;
	private IabBroadcastReceiver broadcastReceiver;
	private IabBroadcastReceiver.IabBroadcastListener broadcastListener;
	private IabHelper iabHelper;
	private IabHelper.QueryInventoryFinishedListener inventoryListener;
	private IabHelper.OnConsumeFinishedListener consumeListener;
	private IabHelper.OnIabPurchaseFinishedListener purchaseListener;
	private IabHelper.OnConsumeMultiFinishedListener consumeMultiListener;

	/**
	 * Optional. When it is null, failures fall back to dialogs and success callbacks are simply
	 * not delivered.
	 */
	private OnBillingStatusListener statusListener = null;

	/**
	 * Payload of the most recent purchase request, which verifyPurchase compares against. Starting
	 * a second purchase before the first finishes replaces the expected value.
	 */
	private String pendingDeveloperPayload;

	public void setOnBillingStatusListener(OnBillingStatusListener listener) {
		statusListener = listener;
	}

	public BillingHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(final ArrayList<String> skus) {
		Timber.d("Creating IAB helper.");
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		iabHelper = new IabHelper(activity, base64EncodedPublicKey);
		iabHelper.enableDebugLogging(true);
		Timber.d("Starting setup.");

		// The listeners are created before setup starts because the setup callback and the
		// broadcast listener pass inventoryListener straight to queryInventoryAsync.
		initConsumeListener();
		initConsumeMultiListener();
		initInventoryListener();
		initPurchaseListener();

		if (activity != null && !activity.isFinishing()) {
			try {
				iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Timber.d("Setup finished.");
						// A failed setup shows the account error and skips both the receiver
						// registration and the first inventory query.
						if (!result.isSuccess()) {
							showError(activity.getString(R.string.str_billing_text_error_google_account));
							return;
						}
						if (iabHelper == null) return;

						// Re-queries the same sku list whenever the store announces changed
						// purchases, delivering fresh inventory through inventoryListener.
						broadcastListener = new IabBroadcastReceiver.IabBroadcastListener() {
							@Override
							public void receivedBroadcast() {
								iabHelper.queryInventoryAsync(skus, inventoryListener);
							}
						};

						broadcastReceiver = new IabBroadcastReceiver(broadcastListener);
						IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
						activity.registerReceiver(broadcastReceiver, broadcastFilter);

						Timber.d("Setup successful. Querying inventory.");
						// Rechecked because setup completes asynchronously, and the activity may
						// have started finishing in the meantime.
						if (activity != null && !activity.isFinishing()) {
							try {
								iabHelper.queryInventoryAsync(skus, inventoryListener);
							} catch (Exception e) {
								// inventory query failures are ignored
							}
						}
					}
				});
			} catch (Exception e) {
				// setup failures are ignored
			}
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		// False means either the result was not for the billing flow or the helper no longer
		// exists, so the caller should handle the result itself.
		if (iabHelper == null) return false;
		if (!iabHelper.handleActivityResult(requestCode, resultCode, intent)) return false;
		return true;
	}

	public void onDestroy() {
		// The receiver exists only if setup succeeded, hence the null check before unregistering.
		if (broadcastReceiver != null) {
			activity.unregisterReceiver(broadcastReceiver);
		}
		Timber.d("Destroying helper.");
		if (iabHelper != null) {
			iabHelper.dispose();
			// Clearing the field is what makes pending callbacks return early.
			iabHelper = null;
		}
	}

	public void startBillingPurchaseProcess(int reqCode, String productId, String developerPayload) {
		if(statusListener != null) statusListener.onBillingPurchaseStart();
		// Stored before launching so that the purchase callback can verify the returned payload
		// against it.
		pendingDeveloperPayload = developerPayload;
		iabHelper.launchPurchaseFlow(activity, productId, reqCode, purchaseListener, developerPayload);
	}

	public void startBillingConsumeProcess(Purchase purchase) {
		if(statusListener != null) statusListener.onBillingConsumeStart();
		iabHelper.consumeAsync(purchase, consumeListener);
	}

	private void initPurchaseListener() {
		purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				Timber.d("Purchase finished: " + result + ", purchase: " + purchase);
				if (iabHelper == null) return;

				if (result.isFailure()) {
					if (statusListener != null) {
						statusListener.onBillingPurchaseFailed(result, purchase);
					} else {
						showError("Error purchasing: " + result);
					}
					return;
				}
				// On this path, result is the successful IabResult. A status listener that
				// receives onBillingPurchaseFailed therefore must not rely on result.isFailure()
				// to detect this case.
				if (!verifyPurchase(purchase)) {
					if (statusListener != null) {
						statusListener.onBillingPurchaseFailed(result, purchase);
					} else {
						showError("Error purchasing. Authenticity verification failed.");
					}
					return;
				}
				if (statusListener != null) statusListener.onBillingPurchaseSuccess(purchase);
				Timber.d("Purchase successful.");
			}
		};
	}

	/** Creates the listener called when consumption is complete */
	private void initConsumeListener() {
		consumeListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Timber.d("Consumption finished. Purchase: " + purchase + ", result: " + result);
				if (iabHelper == null) return;
				if (result.isSuccess()) {
					Timber.d("Consumption successful. Provisioning.");
					if (statusListener != null) statusListener.onBillingConsumeSuccess(purchase);
				}
				else {
					if (statusListener != null) {
						statusListener.onBillingConsumeFailed(result, purchase);
					} else {
						showError("Error while consuming: " + result);
					}
				}
				Timber.d("End consumption flow.");
			}
		};
	}

	/** Creates the listener called when a multi-item consumption is complete */
	private void initConsumeMultiListener() {
		consumeMultiListener = new IabHelper.OnConsumeMultiFinishedListener() {
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			}
		};
	}

	private void initInventoryListener() {
		inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv){
				Timber.d("Query inventory finished.");
				if (iabHelper == null) return;
				// Failures here are reported only through the dialog, even when a status listener
				// is set.
				if (result.isFailure()) {
					showError(activity.getString(R.string.str_billing_text_error_google_account));
					return;
				}
				Timber.d("Query inventory was successful.");
				if (statusListener != null) statusListener.onBillingQueryInventory(inv);
				Timber.d("Initial inventory query finished; enabling main UI.");
			}
		};
	}


	/** Developer payload check; the payload must match the one sent with the purchase request. */
	boolean verifyPurchase(Purchase purchase) {
		if (purchase == null) return false;
		// Null and empty payloads are treated alike. Sending null and getting back "" matches,
		// while sending "abc" matches only a returned "abc".
		String expected = pendingDeveloperPayload == null ? "" : pendingDeveloperPayload;
		String actual = purchase.getDeveloperPayload() == null ? "" : purchase.getDeveloperPayload();
		return expected.equals(actual);
	}
	
	void showError(String msg){
		showDialog(msg);
	}

	void showDialog(String msg) {
		// Needs a live activity window to show, since it is called from the asynchronous billing
		// callbacks.
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(msg);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	public interface OnBillingStatusListener {
		void onBillingPurchaseStart();
		void onBillingPurchaseSuccess(Purchase purchase);
		void onBillingPurchaseFailed(IabResult result, Purchase purchase);
		void onBillingConsumeStart();
		void onBillingConsumeSuccess(Purchase purchase);
		void onBillingConsumeFailed(IabResult result, Purchase purchase);
		void onHasNotFinishedConsumePurchase();
		void onBillingQueryInventory(Inventory inventory);
		void onBillingQueryInventoryFailed();
	}
}
