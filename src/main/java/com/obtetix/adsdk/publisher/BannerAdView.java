/*
 * Runs a self-rescheduling banner loop on the main thread. Attaching to a window posts the refresh
 * runnable, and loadAd then fetches markup on a worker thread through request. The result is
 * posted back to the main handler, which shows it, notifies listeners and schedules the next
 * refresh. The destroyed and loading flags stop overlapping or late loads, and cachedMarkup lets
 * an empty, re-attached view show the last banner while a new one loads. Detach and destroy both
 * drop pending refreshes, but only destroy keeps a later attach from restarting the loop.
 */
package com.obtetix.adsdk.publisher;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A 320x50 banner: once attached to a window it asks the ad server for a banner with the same
 * parameters as InterstitialAd, shows it, and asks again every refresh interval (seconds) until
 * it is detached or destroyed.
 */
public class BannerAdView extends AdView {
	private final static String adTpmnUrl = "http://ad.adserver.example/adRequestBannerAd.do";
	/**
	 * Floor applied by setRefreshInterval: a request for 10 becomes 15, while 30 stays 30.
	 */
	private final static int MIN_REFRESH_INTERVAL = 15;

	/**
	 * Bound to the main looper, so refreshes run and network results are applied on the UI thread
	 * whatever thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int refreshInterval = 60;
	private boolean destroyed = false;
	/**
	 * True from the start of a request until its result is handled on the main thread. A refresh
	 * posted in between, for example by a quick detach and reattach, returns early instead of
	 * starting a second request.
	 */
	private boolean loading = false;
	/**
	 * Last non-null markup from the server, kept across detach so it can be shown again while the
	 * next request runs.
	 */
	private String cachedMarkup;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			loadAd();
		}
	};

	public BannerAdView(Context context) {
		super(context);
	}

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Seconds between two banners; values under 15 count as 15.
	 */
	public void setRefreshInterval(int seconds) {
		refreshInterval = Math.max(seconds, MIN_REFRESH_INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!destroyed) {
			// Removing first leaves only one pending refresh when the view is attached again
			// before an earlier post has run.
			handler.removeCallbacks(refresh);
			handler.post(refresh);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the scheduled refresh is dropped. A request already running still posts its result,
		// which then skips rescheduling because the window token is null.
		handler.removeCallbacks(refresh);
		super.onDetachedFromWindow();
	}

	private synchronized void loadAd() {
		if (destroyed || loading) {
			return;
		}
		if (Utils.NVL(inventoryId) || Utils.NVL(publisherId)) {
			notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_INVALIDAD, "Check Your InventoryId or PublisherID!");
			return;
		}
		// Cached markup is shown only when useCache is set and the view has no children yet, so a
		// banner already on screen is not replaced before the new one arrives.
		if (useCache && cachedMarkup != null && getChildCount() == 0) {
			showAdMarkup(cachedMarkup);
		}
		loading = true;
		// Read on the main thread so the worker thread uses the same context.
		final Context context = getContext();
		new Thread(new Runnable() {
			public void run() {
				final String markup = request(context);
				handler.post(new Runnable() {
					public void run() {
						// Cleared before the destroyed check so the flag is never left set, even
						// when the result is thrown away.
						loading = false;
						if (destroyed) {
							return;
						}
						if (markup != null) {
							cachedMarkup = markup;
							showAdMarkup(markup);
							notifyAdLoaded();
						} else {
							notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
						}
						// Reschedules only while attached; a detached view restarts through
						// onAttachedToWindow. With an interval of 60 the delay is 60000 ms, and
						// the long multiply keeps large intervals from overflowing int.
						if (getWindowToken() != null) {
							handler.postDelayed(refresh, refreshInterval * 1000L);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The banner markup, or null when the server could not give one.
	 */
	private String request(Context context) {
		try {
			Map<String, Object> adParams = Utils.getParams(context);
			String url = adTpmnUrl;
			url += "?ii=" + inventoryId;
			url += "&pi=" + publisherId;
			url += "&locale=" + Utils.getLanguage(context);
			url += "&googleadid=" + adParams.get("androidId");
			url += "&googlednt=" + adParams.get("limitTracking");
			url += "&os=" + "android";
			url += "&api=" + Utils.apiVersion;
			url += "&size=" + "320x50";
			url += "&os_version=" + Build.VERSION.RELEASE;
			url += "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
			// Math.random() times 100000000 is a double below 100000000 and is appended with its
			// decimal part.
			url += "&rand=" + (Math.random() * 100000000);
			url += "&uid=" + URLEncoder.encode(Utils.nvl(userId, ""), "UTF-8");
			url += "&connect_type=" + Utils.getConntectType(context);
			url += "&package_name=" + adParams.get("packageName");
			url += "&version_code=" + adParams.get("versionCode");
			url += "&version_name=" + adParams.get("versionName");

			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(InterstitialAd.CONNECTION_TIMEOUT);
			con.setReadTimeout(InterstitialAd.SOCKET_TIMEOUT);
			con.setRequestProperty("User-Agent", Utils.getUserAgent(context));
			// Any status other than 200 counts as no banner, and the body is not read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			StringBuilder output = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so multi-line markup is joined without them.
				output.append(line);
			}
			reader.close();
			// An empty body is treated the same as a failed request.
			return output.length() > 0 ? output.toString() : null;
		} catch (Exception e) {
			// Any exception, whether from the network or from encoding, ends in null, which loadAd
			// reports as an HTTP failure.
			return null;
		}
	}

	@Override
	public void destroy() {
		// Set before removing callbacks so that a request finishing later sees the flag and drops
		// its result.
		destroyed = true;
		handler.removeCallbacks(refresh);
		super.destroy();
	}
}
