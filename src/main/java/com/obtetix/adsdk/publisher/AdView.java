/*
 * Holds the ad ids and listeners shared by concrete ad views and renders HTML markup in a WebView
 * child that fills the view. Subclasses call showAdMarkup with the markup and use the notify
 * methods to report results. Link navigation in the WebView is diverted to openClick, which starts
 * a browser intent and then reports a click, or reports a failure if no activity could be started.
 * destroy drops the WebView, so the next markup builds a fresh one.
 */
package com.obtetix.adsdk.publisher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Base of the ad views: the publisher/inventory ids, the listeners, and a WebView that shows the
 * ad markup the ad server returns. A touch on a link of the ad opens it in the browser and counts
 * as a click.
 */
public abstract class AdView extends FrameLayout {

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	protected String inventoryId = "";
	protected String publisherId = "";
	protected String userId = "";
	protected boolean useCache = true;

	protected OnAdLoadedListener adLoadedListener;
	protected OnAdFailedListener adFailedListener;
	protected OnAdClosedListener adClosedListener;
	protected OnAdClickedListener adClickedListener;

	protected WebView webView;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}

	public String getInventoryId() {
		return inventoryId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		adLoadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		adFailedListener = listener;
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
		adClosedListener = listener;
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
		adClickedListener = listener;
	}

	/**
	 * Shows the ad markup, making the WebView on first use.
	 */
	protected void showAdMarkup(String markup) {
		if (webView == null) {
			webView = new WebView(getContext());
			webView.getSettings().setJavaScriptEnabled(true);
			// Returning true stops the WebView from loading the link itself, so link navigations
			// inside the ad go through openClick instead.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					openClick(url);
					return true;
				}
			});
			addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// A null base URL loads the markup under about:blank; each call replaces the previous ad
		// in the same WebView.
		webView.loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
	}

	protected void openClick(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The context may not be an Activity, and starting an activity from any other context
			// needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			// When no app can open the url, the failure listener gets HTTPFAILED with the message
			// AD_CLICK_FAILED, and no click is reported.
			notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_CLICK_FAILED");
			return;
		}
		// Reading the listener into a local once keeps the null check and the call on the same
		// object if the listener is replaced meanwhile.
		OnAdClickedListener listener = adClickedListener;
		if (listener != null) {
			listener.OnAdClicked();
		}
	}

	protected void notifyAdLoaded() {
		OnAdLoadedListener listener = adLoadedListener;
		if (listener != null) {
			listener.OnAdLoaded();
		}
	}

	protected void notifyAdFailed(AdError error, String message) {
		OnAdFailedListener listener = adFailedListener;
		if (listener != null) {
			listener.OnAdFailed(error, message);
		}
	}

	/**
	 * Stops loading and frees the WebView; the view shows nothing afterwards.
	 */
	public void destroy() {
		if (webView != null) {
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
