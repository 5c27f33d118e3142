// Stand-in for Google Play services ads (com.google.android.gms:play-services-ads 17.x, not served): doubleclick.PublisherAdView. The ad
// service is not reached here: every load ends, on the main thread, in onAdFailedToLoad(ERROR_CODE_NO_FILL)
// (no ad), and the view stays empty.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends ViewGroup {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdSize[] adSizes = new AdSize[0];
  private String adUnitId;
  private AdListener adListener;
  private AppEventListener appEventListener;

  public PublisherAdView(Context context) {
    super(context);
  }

  public PublisherAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdSizes(AdSize... adSizes) {
    if (adSizes == null || adSizes.length < 1) {
      throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
    }
    this.adSizes = adSizes.clone();
  }

  public AdSize[] getAdSizes() {
    return adSizes.clone();
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    if (this.adUnitId != null) {
      throw new IllegalStateException("The ad unit ID can only be set once on PublisherAdView.");
    }
    this.adUnitId = adUnitId;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public AppEventListener getAppEventListener() {
    return appEventListener;
  }

  public void setAppEventListener(AppEventListener appEventListener) {
    // Stored only; no ad runs here, so onAppEvent is never called, while the real view passes app
    // events from a loaded ad.
    this.appEventListener = appEventListener;
  }

  public void loadAd(PublisherAdRequest request) {
    if (adUnitId == null || adSizes.length == 0) {
      throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
    }
    handler.post(new Runnable() {
      @Override public void run() {
        AdListener listener = adListener;
        if (listener != null) {
          listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
      }
    });
  }

  public void destroy() {
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Always asks for zero size, so under wrap_content the view takes no space; the real view
   * measures to its ad size.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // No ad, no children.
  }
}
