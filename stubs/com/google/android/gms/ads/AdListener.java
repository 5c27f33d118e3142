// Stand-in for Google Play services ads (com.google.android.gms:play-services-ads 17.x, not served): AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
    // Nothing by default.
  }

  public void onAdFailedToLoad(int errorCode) {
    // Nothing by default.
  }

  public void onAdLeftApplication() {
    // Nothing by default.
  }

  public void onAdOpened() {
    // Nothing by default.
  }

  public void onAdLoaded() {
    // Nothing by default.
  }

  public void onAdClicked() {
    // Nothing by default.
  }

  public void onAdImpression() {
    // Nothing by default.
  }
}
