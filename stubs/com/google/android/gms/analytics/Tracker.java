// Stand-in for Google Play services analytics (com.google.android.gms:play-services-analytics 16.x, not served): Tracker. Hits are kept
// in memory, as the analytics service is not reached.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
  private final String trackingId;
  private final List<Map<String, String>> sentHits = new ArrayList<>();
  private String screenName;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  /**
   * Only &tid and, once a screen name is set, &cd are added; the real tracker adds further fields
   * and queues the hit for dispatch.
   */
  public synchronized void send(Map<String, String> params) {
    Map<String, String> hit = new HashMap<>(params);
    hit.put("&tid", trackingId);
    if (screenName != null) {
      hit.put("&cd", screenName);
    }
    sentHits.add(hit);
  }

  /** The hits given to send, in order. */
  public synchronized List<Map<String, String>> getSentHits() {
    return Collections.unmodifiableList(new ArrayList<>(sentHits));
  }
}
