// Stand-in for Google Play services ads identifier (com.google.android.gms:play-services-ads-identifier, not served):
// AdvertisingIdClient. The advertising id comes from the Google Play services app, which the stand-in does not
// reach: getAdvertisingIdInfo fails as it does when that service is missing.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class AdvertisingIdClient {
  public static final class Info {
    private final String advertisingId;
    private final boolean limitAdTrackingEnabled;

    public Info(String advertisingId, boolean limitAdTrackingEnabled) {
      this.advertisingId = advertisingId;
      this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
      return advertisingId;
    }

    public boolean isLimitAdTrackingEnabled() {
      return limitAdTrackingEnabled;
    }
  }

  public static Info getAdvertisingIdInfo(Context context) throws IOException {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
    }
    throw new IOException("Google Play services is not available");
  }
}
