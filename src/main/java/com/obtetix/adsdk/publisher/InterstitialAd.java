/*
 * Requests one interstitial ad on a background thread and then opens InterstitialAdActivity to
 * display it. loadAd builds a GET query from the ids and from device, locale, network and app
 * values. It stores the response body in the static requestData and sets isShow; showAd consumes
 * isShow and starts the activity. The static interstitialState gates loadAd: only READY lets a
 * request start, LOADING covers the request, and failures return it to READY. Listeners and cache
 * fields are static, so all instances share them, and callbacks are delivered through
 * updateHandler.
 */
package com.obtetix.adsdk.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class InterstitialAd {
	
	/**
	 * Static, so the listener last set on any instance receives events from every instance.
	 */
	public static AdView.OnAdFailedListener       adFailedListener = null;
	public static AdView.OnAdLoadedListener       adLoadListener   = null;
	public static AdView.OnAdClosedListener       adClosedListener = null;
	public static AdView.OnAdClickedListener      adClickedListener = null;
	
	public final static int CONNECTION_TIMEOUT = 10000;
    public final static int SOCKET_TIMEOUT = 10000;
	private final static String adTpmnUrl      = "http://ad.adserver.example/adRequestInterstitialAd.do";
	private final static String tag            = "InterstitialAd";

	static enum InterstitialState {
		READY,
		LOADING,
		ACTIVE
	};
	
	final Activity activity;
	/**
	 * Shared by all instances; READY is the only state in which loadAd starts a request, and a
	 * successful load leaves it LOADING until showAd changes it.
	 */
	public static InterstitialState interstitialState = InterstitialState.READY;
	
	String inventoryId = "";
	String publisherId = "";
	String userId      = "";
	String userAgent   = "";
	
	// Cache
	public static String requestData = "";
	/**
	 * Chooses the size parameter: true sends 320x480 and false sends 300x250.
	 */
	public static boolean isFullSize = true;
	public static boolean useCache = true;
	public static long lastTimes = 0;
	/**
	 * Set by a successful load and cleared by the next showAd, so one load permits exactly one
	 * show.
	 */
	public static boolean isShow = false;
	
	/**
	 * Bound to the Looper of the constructing thread, so callbacks and the activity start run
	 * there; the instance must be built on a thread with a Looper, such as the main thread.
	 */
	final Handler updateHandler = new Handler();
	
	/**
	 * Filled lazily on the first load and reused afterwards, so the advertising id and app version
	 * are read once per instance.
	 */
	Map<String, Object> adParams = null;
	/*
	 * Constructor
	 */
	public InterstitialAd(Activity activity) {
		this(activity, null);
	}
	public InterstitialAd(Activity activity, String attrs) {
		this.activity   = activity;
		// These are static, so constructing a new instance undoes earlier setFullSize(false) or
		// setUseCache(false) calls made anywhere.
		isFullSize = true;
		useCache   = true;
		
		try {
			// On failure userAgent stays empty, and that empty value is sent as the User-Agent
			// header.
			userAgent = Utils.getUserAgent(activity);
		} catch (Exception e) {
		}
	}
	
	/*
	 * Setter & Getter
	 */
	public String getInventoryId() {
		return inventoryId;
	}
	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}
	public String getPublisherId() {
		return publisherId;
	}
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	
	/*
	 * set Callback Interface
	 */
	public void setOnAdLoadedListener(AdView.OnAdLoadedListener listener) {
        adLoadListener = listener;
    }
    public void setOnAdFailedListener(AdView.OnAdFailedListener listener) {
        adFailedListener = listener;
    }
    public void setOnAdClosedListener(AdView.OnAdClosedListener listener) {
        adClosedListener = listener;
    }
    public void setOnAdClickedListener(AdView.OnAdClickedListener listener) {
        adClickedListener = listener;
    }

	/*
	 * Load ad data
	 */

	public synchronized void loadAd() {
		// A call made while LOADING or ACTIVE returns silently, with no listener callback.
		if(!this.isReady()) return;
		interstitialState = InterstitialState.LOADING;

		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Both ids must be non-empty; otherwise INVALIDAD is reported and no network call
				// is made.
				if(!Utils.NVL(inventoryId) && !Utils.NVL(publisherId)) {
					String url = adTpmnUrl;
					url += "?ii="+inventoryId;
					url += "&pi="+publisherId;
					url += "&close_yn="+"Y";
					url += "&locale="+Utils.getLanguage(activity);

					// getParams runs the advertising id lookup, which must not run on the main
					// thread; this worker thread satisfies that.
					if(adParams == null)
						adParams = Utils.getParams(activity);

					try {
						url += "&googleadid="+adParams.get("androidId");
						url += "&googlednt="+adParams.get("limitTracking");
					} catch (Exception e) {
					}

					// Platform
					url += "&os="+"android";
					url += "&api="+Utils.apiVersion;

					// Size
					if(isFullSize)
						url += "&size="+"320x480";
					else
						url += "&size="+"300x250";

					// Device Info
					try {
						url += "&os_version="+Build.VERSION.RELEASE;
						url += "&device_model="+URLEncoder.encode(Build.MODEL, "UTF-8");
					} catch (Exception e) {
					}

					// Random Value & User Id & Connect Type
					url += "&rand="+(Math.random()*100000000);
					url += "&uid="+Utils.nvl(userId,"");
					url += "&connect_type="+Utils.getConntectType(activity);
                    url += "&package_name="+adParams.get("packageName");
                    url += "&version_code="+adParams.get("versionCode");
                    url += "&version_name=" + adParams.get("versionName");

					try {
			    		URL conn = new URL(url);

			    		HttpURLConnection con = (HttpURLConnection)conn.openConnection();
			    		con.setRequestMethod("GET");
			    		con.setConnectTimeout(CONNECTION_TIMEOUT);
            			con.setReadTimeout(SOCKET_TIMEOUT);
            			con.setRequestProperty("User-Agent", userAgent);
				    	// getResponseCode sends the request; any status other than 200 reports
				    	// HTTPFAILED and returns the state to READY.
				    	int responseCode = con.getResponseCode();
				    	if(responseCode == HttpURLConnection.HTTP_OK) {
							StringBuilder output = new StringBuilder();

							String outputLine;
							BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
							while((outputLine = reader.readLine()) != null ) {
								output.append(outputLine);
							}
							reader.close();
							
							// Overwrites the body shared by all instances; isShow is set before
							// the post, so a showAd called from onAdLoaded already sees it.
							requestData = output.toString();
							
							if(requestData != null) {
								isShow = true;
								updateHandler.post(new Runnable() {
									public void run() {
										notifyAdLoaded();
									}
								});
							}
				    	} else {
				    		updateHandler.post(new Runnable() {
								public void run() {
				    		        notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
								}
							});
				    		// Set on the worker right after posting the callback, not inside it.
				    		interstitialState = InterstitialState.READY;
				    	}
					} catch(Exception ex) {
						updateHandler.post(new Runnable() {
	                        public void run() {
	                            notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
	                        }
	                    });
	                    interstitialState = InterstitialState.READY;
					} 
				} else {
					updateHandler.post(new Runnable() {
						public void run() {
							notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_INVALIDAD, "Check Your InventoryId or PublisherID!");
							// Here the reset runs inside the posted runnable, after the listener
							// returns, so a loadAd called from within onAdFailed still sees
							// LOADING and returns.
							interstitialState = InterstitialState.READY;
	                    }
	                });
				}
			}
		});
		thread.start();
	}
	
	/*
	 * Show ad data
	 */
	public synchronized void showAd() {
		// The flag is cleared before posting, so a second showAd without a new load reports
		// NOTREADY.
		if(isShow) {
			isShow = false;
			updateHandler.post(new Runnable() {
				public void run() {
					try {
						interstitialState = InterstitialState.ACTIVE;
						
						Intent intent = new Intent(activity, InterstitialAdActivity.class);
						// NEW_TASK lets the start succeed from any caller; REORDER_TO_FRONT brings
						// an existing InterstitialAdActivity forward instead of stacking another.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(intent);
						
					} catch (Exception e) {
						notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
						interstitialState = InterstitialState.READY;
					}
				}
			});
		} else {
			updateHandler.post(new Runnable() {
				public void run() {
					notifyAdFailed(AdError.AD_DOWNLOAD_ERROR_NOTREADY, "AD_DOWNLOAD_ERROR_NOTREADY");
				}
			});
			interstitialState = InterstitialState.READY;
		}
	}
	
	/*
	 * Ready status
	 */
	public boolean isReady() {
		return interstitialState == InterstitialState.READY;
	}

	/*
	 * Notification 
	 */
	final void notifyAdFailed(AdError error, String message) {
        // The static field is read once into a local, so a concurrent setter cannot null it
        // between the check and the call.
        final AdView.OnAdFailedListener listener = adFailedListener;
        if(listener != null) {
            listener.OnAdFailed(error, message);
        }
    }
    final void notifyAdLoaded() {
        final AdView.OnAdLoadedListener listener = adLoadListener;
        if(listener != null) {
            listener.OnAdLoaded();
        }
    }
	
    public boolean isUseCache() {
		return useCache;
	}
	public void setUseCache(boolean useCache) {
		InterstitialAd.useCache = useCache;
	}
	public static boolean isFullSize() {
		return isFullSize;
	}
	public static void setFullSize(boolean isFullSize) {
		InterstitialAd.isFullSize = isFullSize;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
