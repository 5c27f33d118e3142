// Stand-in for Google Play services analytics (com.google.android.gms:play-services-analytics 16.x, not served): GoogleAnalytics. The
// analytics service is not reached: trackers keep their hits (Tracker.getSentHits) and send them nowhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {
  private static GoogleAnalytics instance;

  private final Context context;
  private int startedActivities;

  private GoogleAnalytics(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics(context);
    }
    return instance;
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker(trackingId);
  }

  public void reportActivityStart(Activity activity) {
    // Only a counter moves; no hit is made or sent, which the real class may do here.
    startedActivities++;
  }

  public void reportActivityStop(Activity activity) {
    if (startedActivities > 0) startedActivities--;
  }
}
