// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): upstream.BandwidthMeter.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
  long NO_ESTIMATE = -1;

  interface EventListener {
    void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
  }

  long getBitrateEstimate();
}
