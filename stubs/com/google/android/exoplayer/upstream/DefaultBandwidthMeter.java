// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): upstream.DefaultBandwidthMeter. No
// transfer takes place here, so it has no estimate (as before its first sample).
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {
  private final Handler eventHandler;
  private final EventListener eventListener;

  public DefaultBandwidthMeter() {
    this(null, null);
  }

  public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
  }

  @Override public long getBitrateEstimate() {
    return NO_ESTIMATE;
  }
}
