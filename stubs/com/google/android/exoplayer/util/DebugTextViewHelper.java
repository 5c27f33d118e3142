// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): util.DebugTextViewHelper.Provider.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.BandwidthMeter;

public final class DebugTextViewHelper {
  public interface Provider {
    long getCurrentPosition();

    Format getFormat();

    BandwidthMeter getBandwidthMeter();

    CodecCounters getCodecCounters();
  }

  private DebugTextViewHelper() { }
}
