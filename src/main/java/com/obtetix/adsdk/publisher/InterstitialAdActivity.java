/*
 * Builds a full-screen layout of a WebView showing the ad markup, with a close button in the top
 * corner, and ties the activity's lifetime to InterstitialAd's shared static state. Any navigation
 * from the page is handed to another app and then ends the activity. Every finishing path goes
 * through onDestroy, which sets the state back to READY and fires the closed listener.
 */
package com.obtetix.adsdk.publisher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows the interstitial that InterstitialAd loaded (its markup in InterstitialAd.requestData)
 * over the whole screen with a close button. A link touched in the ad opens in the browser and is
 * reported as a click; closing reports the close and lets InterstitialAd load the next one.
 */
public class InterstitialAdActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this runs even
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					// The listener is read into a local once, so the null check and the call use
					// the same reference.
					AdView.OnAdClickedListener listener = InterstitialAd.adClickedListener;
					if (listener != null) {
						listener.OnAdClicked();
					}
				} catch (Exception e) {
					AdView.OnAdFailedListener listener = InterstitialAd.adFailedListener;
					if (listener != null) {
						listener.OnAdFailed(AdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_CLICK_FAILED");
					}
				}
				// Finishes in both branches, so a touched link always closes the interstitial.
				finish();
				return true;
			}
		});
		root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Button close = new Button(this);
		close.setText("X");
		close.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

		setContentView(root);
		// Markup is read from the static field once, at creation, with no base URL.
		webView.loadDataWithBaseURL(null, InterstitialAd.requestData, "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		// isFinishing is false when the activity is destroyed for a configuration change, so
		// rotation neither resets the state nor reports a close.
		if (isFinishing()) {
			InterstitialAd.interstitialState = InterstitialAd.InterstitialState.READY;
			AdView.OnAdClosedListener listener = InterstitialAd.adClosedListener;
			if (listener != null) {
				listener.OnAdClosed();
			}
		}
		super.onDestroy();
	}
}
